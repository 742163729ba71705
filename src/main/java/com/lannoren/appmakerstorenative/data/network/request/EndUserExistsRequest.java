package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

// True; false when the server no longer knows the user; null while the phone is not confirmed
public class EndUserExistsRequest extends RetrofitSpiceRequest<Boolean, LannorenApi> {

    private String apiVersion;
    private String appUid;

    public EndUserExistsRequest(Context context) {
        super(Boolean.class, LannorenApi.class);
        apiVersion = context.getString(R.string.api_version);
        appUid = context.getString(R.string.api_key);
    }

    @Override
    public Boolean loadDataFromNetwork() {
        setRetryPolicy(null);
        JsonObject answer = getService().endUserExists(apiVersion, appUid);
        if (!answer.get("exists").getAsBoolean()) {
            return false;
        }
        return answer.get("phone_confirmed").getAsBoolean() ? true : null;
    }
}
