/*
 * Sends a new password, the confirmation code and the phone number to the server's reset-password
 * call. All three values go in the JSON body built in the constructor, and the request yields no
 * result.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

public class ResetPasswordRequest extends UserRequest<Void> {

    public ResetPasswordRequest(Context context, String password, String code, String phone) {
        super(Void.class, context);
        body.addProperty("password", password);
        body.addProperty("code", code);
        body.addProperty("phone", phone);
    }

    @Override
    public Void loadDataFromNetwork() {
        getService().resetPassword(apiVersion, appUid, body);
        return null;
    }
}
