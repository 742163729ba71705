/*
 * Gets a push token and sends it to the app's API with the device's Android id and platform name,
 * on a new background thread.
 */
package com.lannoren.appmakerstorenative.gcm;

import android.content.Context;
import android.util.Log;

import com.lannoren.appmakerstorenative.AMSApplication;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.utils.AndroidIdDeviceParameter;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.JsonObject;

public class DeviceRegister {

    // Off the main thread, as the push service blocks
    public static void registerInBackground(Context context) {
        // The application context is used so the thread does not keep the calling activity alive.
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                JsonObject body = new JsonObject();
                body.addProperty("token", GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.gcm_sender_id)));
                body.addProperty("device_id", AndroidIdDeviceParameter.generateAndroidId(app));
                body.addProperty("platform", "android");
                // The API call's return value is not used.
                AMSApplication.Companion.get(app).getApiComponent().getApi()
                        .registerDevice(app.getString(R.string.api_version), app.getString(R.string.api_key), body);
            } catch (Exception e) {
                // Any failure, from the token or from the API call, is logged at info level and
                // dropped, with no retry.
                Log.i("DeviceRegister", "Not registered: " + e);
            }
        }).start();
    }
}
