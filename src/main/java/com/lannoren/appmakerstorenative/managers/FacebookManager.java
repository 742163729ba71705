package com.lannoren.appmakerstorenative.managers;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;

public class FacebookManager {

    // Before the SDK is initialised there is no session
    public static void logout(Context context) {
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }
}
