/*
 * Sends a new name and email to the server and stores the returned profile the same way
 * LoginShowProfileRequest does, replacing the previously stored user. Extending that class gives
 * it both store and the UserRequest body.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;

public class UpdateProfileRequest extends LoginShowProfileRequest {

    public UpdateProfileRequest(Context context, String name, String email) {
        super(context);
        body.addProperty("name", name);
        body.addProperty("email", email);
    }

    @Override
    public RealmUser loadDataFromNetwork() {
        return store(getService().updateProfile(apiVersion, appUid, body));
    }
}
