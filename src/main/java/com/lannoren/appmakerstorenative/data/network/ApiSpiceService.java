package com.lannoren.appmakerstorenative.data.network;

import com.lannoren.appmakerstorenative.AMSApplication;
import com.octo.android.robospice.retrofit.RetrofitGsonSpiceService;

import retrofit.RestAdapter;

/**
 * Runs the app's requests. Its RestAdapter comes from ApiModule, so every request gets the app's
 * converter, OkHttp client and interceptor.
 */
public class ApiSpiceService extends RetrofitGsonSpiceService {

    @Override
    public void onCreate() {
        super.onCreate();
        addRetrofitInterface(LannorenApi.class);
    }

    @Override
    protected String getServerUrl() {
        return AMSApplication.Companion.get(this).getApiComponent().getServerUrl();
    }

    @Override
    protected RestAdapter.Builder createRestAdapterBuilder() {
        return AMSApplication.Companion.get(this).getApiComponent().getRestAdapterBuilder();
    }
}
