package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.google.gson.JsonObject;

// True; false when the server no longer knows the user; null while the phone is not confirmed
public class EndUserExistsRequest extends UserRequest<Boolean> {

    public EndUserExistsRequest(Context context) {
        super(Boolean.class, context);
    }

    @Override
    public Boolean loadDataFromNetwork() {
        JsonObject answer = getService().endUserExists(apiVersion, appUid);
        if (!answer.get("exists").getAsBoolean()) {
            return false;
        }
        return answer.get("phone_confirmed").getAsBoolean() ? true : null;
    }
}
