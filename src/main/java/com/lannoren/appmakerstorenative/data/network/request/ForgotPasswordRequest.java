/*
 * Sends the phone number and a numeric type to the server's forgot-password call and returns
 * nothing. The constructor fills the body, so it is complete before the request runs.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

public class ForgotPasswordRequest extends UserRequest<Void> {

    public ForgotPasswordRequest(Context context, int type, String phone) {
        super(Void.class, context);
        body.addProperty("phone", phone);
        body.addProperty("type", type);
    }

    @Override
    public Void loadDataFromNetwork() {
        getService().forgotPassword(apiVersion, appUid, body);
        return null;
    }
}
