/*
 * Dagger singleton component, built from ApiModule, that exposes the API interface, the
 * RestAdapter builder and the server URL that ApiSpiceService uses.
 */
package com.lannoren.appmakerstorenative.dagger;

import com.lannoren.appmakerstorenative.data.network.LannorenApi;

import javax.inject.Singleton;

import dagger.Component;
import retrofit.RestAdapter;

@Singleton
@Component(modules = ApiModule.class)
public interface ApiComponent {

    LannorenApi getApi();

    RestAdapter.Builder getRestAdapterBuilder();

    String getServerUrl();
}
