/*
 * Exchanges a phone and password for a UserToken from the server's login call. The token is
 * returned as parsed and is not stored here; LoginFragment saves it through
 * UserToken.setStaticToken.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.user_realm.UserToken;

public class LoginRequest extends UserRequest<UserToken> {

    public LoginRequest(Context context, String phone, String password) {
        super(UserToken.class, context);
        body.addProperty("phone", phone);
        body.addProperty("password", password);
    }

    @Override
    public UserToken loadDataFromNetwork() {
        return getService().login(apiVersion, appUid, body);
    }
}
