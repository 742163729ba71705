/*
 * Asks the Play services settings client whether a default location request can be met with the
 * device's current settings. If the user can resolve the failure, it starts the system dialog for
 * it on the held activity. The callback then hears whether the check itself succeeded.
 */
package com.lannoren.appmakerstorenative.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

// Checks that location is on, as geofences need, and starts the dialog that turns it on
public class LocationSettingsApiResolver {

    private final Activity mActivity;

    public interface Callback {
        void onLocationSettingsChecked(boolean satisfied);
    }

    public LocationSettingsApiResolver(Activity activity) {
        mActivity = activity;
    }

    // Else logs for the caller: its calls would wait until the user mends Play services
    public static boolean isPlayServicesAvailable(Object caller, Context context) {
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (availability != ConnectionResult.SUCCESS) {
            TagLog.i(caller, "Play services unavailable: " + availability);
        }
        return availability == ConnectionResult.SUCCESS;
    }

    public void connectAndResolve(Callback callback) {
        // Without Play services it returns at once, and the callback is never called.
        if (!isPlayServicesAvailable(this, mActivity)) {
            return;
        }
        LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(LocationRequest.create()).build();
        LocationServices.getSettingsClient(mActivity).checkLocationSettings(request).addOnCompleteListener(mActivity, task -> {
            if (task.getException() instanceof ResolvableApiException) {
                try {
                    ((ResolvableApiException) task.getException()).startResolutionForResult(mActivity, 53);
                } catch (IntentSender.SendIntentException ignored) {
                }
            }
            if (callback != null) {
                // Called with false even right after a resolution dialog was started, so a later
                // fix by the user shows only in the activity result.
                callback.onLocationSettingsChecked(task.isSuccessful());
            }
        });
    }
}
