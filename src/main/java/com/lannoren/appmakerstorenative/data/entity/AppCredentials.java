/*
 * Holds the app's Facebook ids, parsed by Gson from the credentials response, and keeps the last
 * object passed to update in a static field for reads across the app.
 */
package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The app's third-party ids, as last loaded with the app content.
 */
public class AppCredentials {

    /**
     * Null until update is first called; each call replaces the whole object.
     */
    private static AppCredentials sInstance;

    @SerializedName("facebook_app_id")
    private String facebookAppId;
    @SerializedName("domain_fb_app_id")
    private String domainFbAppId;

    public static void update(AppCredentials credentials) {
        sInstance = credentials;
    }

    public static AppCredentials getInstance() {
        return sInstance;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getDomainFbAppId() {
        return domainFbAppId;
    }
}
