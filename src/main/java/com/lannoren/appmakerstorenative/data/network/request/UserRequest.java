/*
 * Base class for the account requests. It reads the API version and app key from string resources
 * and holds a JSON body that subclasses fill before loadDataFromNetwork makes a LannorenApi call.
 */
package com.lannoren.appmakerstorenative.data.network.request;

import android.content.Context;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.google.gson.JsonObject;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

abstract class UserRequest<T> extends RetrofitSpiceRequest<T, LannorenApi> {

    final String apiVersion;
    final String appUid;
    /**
     * Starts empty, so a request that adds nothing to it sends an empty object.
     */
    final JsonObject body = new JsonObject();

    UserRequest(Class<T> clazz, Context context) {
        super(clazz, LannorenApi.class);
        apiVersion = context.getString(R.string.api_version);
        appUid = context.getString(R.string.api_key);
        // A null retry policy means RoboSpice does not retry a failed request, so a login or reset
        // is sent at most once per execute.
        setRetryPolicy(null);
    }
}
