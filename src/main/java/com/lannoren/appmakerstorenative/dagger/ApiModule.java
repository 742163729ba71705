/*
 * Wires up the Retrofit client for the server API as Dagger singletons. The Gson builder and its
 * custom adapters become the converter, and the OkHttp client is wrapped for Retrofit. Together
 * with the request interceptor and the server URL, these feed one RestAdapter.Builder, from which
 * the API proxy is created. The interceptor adds the auth header and the language query parameter
 * to every outgoing call, reading both afresh each time.
 */
package com.lannoren.appmakerstorenative.dagger;

import android.content.Context;
import android.text.TextUtils;

import com.lannoren.appmakerstorenative.data.entity.DeliveryLocation;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.data.entity.program.FormValue;
import com.lannoren.appmakerstorenative.data.network.LannorenApi;
import com.lannoren.appmakerstorenative.data.network.CountryDeserializer;
import com.lannoren.appmakerstorenative.data.network.DeliveryLocationSerializerDeserializer;
import com.lannoren.appmakerstorenative.data.network.ErrorDetailsDeserializer;
import com.lannoren.appmakerstorenative.data.network.FormValueDeserializer;
import com.lannoren.appmakerstorenative.data.network.GadgetDeserializer;
import com.lannoren.appmakerstorenative.data.network.RealmListLongDeserializer;
import com.lannoren.appmakerstorenative.data.network.RealmListStringDeserializer;
import com.lannoren.appmakerstorenative.data.network.RealmUserDeserializer;
import com.lannoren.appmakerstorenative.data.realm.Country;
import com.lannoren.appmakerstorenative.data.realm.RealmGadget;
import com.lannoren.appmakerstorenative.data.realm.RealmLong;
import com.lannoren.appmakerstorenative.data.realm.RealmString;
import com.lannoren.appmakerstorenative.data.user_realm.RealmUser;
import com.lannoren.appmakerstorenative.data.user_realm.UserToken;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;

import dagger.Provides;

import io.realm.RealmList;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

@dagger.Module
public class ApiModule {

    private Context mContext;

    public ApiModule(Context context) {
        // Keeps only the application context, so the singleton interceptor that reads the locale
        // from it does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    @Provides
    @Singleton
    public LannorenApi provideApi(RestAdapter.Builder adapterBuilder){
        // Builds the adapter from the shared builder and creates a proxy whose methods map to the
        // annotated calls of the API interface.
        RestAdapter adapter = adapterBuilder.build();
        return adapter.create(LannorenApi.class);
    }

    @Provides
    @Singleton
    public GsonBuilder provideGsonBuilder(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each adapter replaces Gson's default reflection for its type. The two RealmList types
        // need full TypeToken generic types, because Gson matches registered adapters by the exact
        // parameterized type, not by RealmList alone.
        gsonBuilder.registerTypeAdapter(FormValue.class, new FormValueDeserializer()) // custom deserializer
                .registerTypeAdapter(ErrorResponse.Details.class, new ErrorDetailsDeserializer()) // errors deserialization, other serialization will work in default mode
                .registerTypeAdapter(RealmGadget.class, new GadgetDeserializer())
                .registerTypeAdapter(Country.class, new CountryDeserializer())
                .registerTypeAdapter(DeliveryLocation.class, new DeliveryLocationSerializerDeserializer())
                .registerTypeAdapter(RealmUser.class, new RealmUserDeserializer())
                .registerTypeAdapter(new TypeToken<RealmList<RealmLong>>(){}.getType(), new RealmListLongDeserializer())
                .registerTypeAdapter(new TypeToken<RealmList<RealmString>>(){}.getType(), new RealmListStringDeserializer());
        return gsonBuilder;
    }

    @Provides
    @Singleton
    public RestAdapter.Builder provideRestAdapterBuilder(OkHttpClient okHttpClient, RequestInterceptor requestInterceptor, Converter converter, String url){
        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder();
        // Logging is turned off, JSON goes through the Gson converter, and HTTP goes through the
        // shared OkHttp client.
        adapterBuilder.setEndpoint(url).setConverter(converter)
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(requestInterceptor);
        return adapterBuilder;
    }

    @Provides
    @Singleton
    public RequestInterceptor provideRequestInterceptor(){
        return new RequestInterceptor(){
            @Override
            public void intercept(RequestFacade request) {
                // Read on every request rather than captured once, so a login or logout takes
                // effect without rebuilding the adapter; with no token the header is left off.
                String staticToken = UserToken.getStaticToken();
                if (staticToken != null) {
                    String tokenAuth = "Token token="+ staticToken;
                    request.addHeader("Authorization", tokenAuth);
                }
                // Sends the device language: a French device, for example, adds force_locale=fr to
                // the query, and an empty language adds nothing.
                String locale = mContext.getResources().getConfiguration().locale.getLanguage();
                if (!TextUtils.isEmpty(locale)) {
                    request.addQueryParam("force_locale", locale);
                }
            }
        };
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(){
        OkHttpClient okHttpClient = new OkHttpClient();
        // A read timeout of 0 means reads never time out, while connecting gives up after 90
        // seconds.
        okHttpClient.setReadTimeout(0, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(90, TimeUnit.SECONDS);
        return okHttpClient;
    }

    @Provides
    @Singleton
    public Converter provideConverter(GsonBuilder gsonBuilder){
        return new GsonConverter(gsonBuilder.create());
    }

    @Provides
    public String provideServerUrl(){
        // Not scoped as a singleton, so each injection reads the api.url system property again and
        // falls back to the default server when it is unset.
        return System.getProperty("api.url", "https://apps.server.example");
    }

}
