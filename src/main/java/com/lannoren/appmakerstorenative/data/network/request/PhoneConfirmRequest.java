package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

// A null code has an SMS code sent to the user's phone; a code confirms the phone
public class PhoneConfirmRequest extends UserRequest<Void> {

    private final String code;

    public PhoneConfirmRequest(Context context, String code) {
        super(Void.class, context);
        this.code = code;
    }

    @Override
    public Void loadDataFromNetwork() {
        if (code == null) {
            getService().sendPhoneConfirmationCode(apiVersion, appUid, body);
        } else {
            body.addProperty("code", code);
            getService().confirmPhone(apiVersion, appUid, body);
        }
        return null;
    }
}
