package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

// A null code has an SMS code sent to the user's phone; a code confirms the phone
public class PhoneConfirmRequest extends RetrofitSpiceRequest<Void, LannorenApi> {

    private String apiVersion;
    private String appUid;
    private String code;

    public PhoneConfirmRequest(Context context, String code) {
        super(Void.class, LannorenApi.class);
        apiVersion = context.getString(R.string.api_version);
        appUid = context.getString(R.string.api_key);
        this.code = code;
    }

    @Override
    public Void loadDataFromNetwork() {
        setRetryPolicy(null);
        JsonObject body = new JsonObject();
        if (code == null) {
            getService().sendPhoneConfirmationCode(apiVersion, appUid, body);
        } else {
            body.addProperty("code", code);
            getService().confirmPhone(apiVersion, appUid, body);
        }
        return null;
    }
}
