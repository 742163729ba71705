/*
 * Base RoboSpice listener that sorts failures into two callbacks: onNoNetwork when no HTTP
 * response came back, and onRequestFailure(status, ErrorResponse) when the server answered. The
 * default handlers show a toast, but only while the activity is still alive and not finishing; the
 * activity is held weakly. Subclasses override either callback and still implement
 * onRequestSuccess.
 */
package com.lannoren.appmakerstorenative.data.network;

import android.app.Activity;

import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.data.entity.ErrorResponse;
import com.lannoren.appmakerstorenative.utils.Toaster;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.lang.ref.WeakReference;

import retrofit.RetrofitError;

/**
 * Turns a failed call into the server's error (status and ErrorResponse) or a missing network.
 */
public abstract class BaseErrorRequestListener<T> implements RequestListener<T> {

    /**
     * Weak, so a pending request does not keep a closed screen in memory.
     */
    private final WeakReference<Activity> mActivity;

    public BaseErrorRequestListener(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        Activity activity = mActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onRequestFailure(SpiceException spiceException) {
        Throwable cause = spiceException.getCause();
        // Covers causes that are not Retrofit errors and Retrofit errors without a response, such
        // as a timeout or no connection.
        if (!(cause instanceof RetrofitError) || ((RetrofitError) cause).getResponse() == null) {
            onNoNetwork();
            return;
        }
        RetrofitError error = (RetrofitError) cause;
        ErrorResponse errorResponse = null;
        // A body that is not in ErrorResponse form, such as HTML or an empty body, makes the
        // conversion throw; the exception is ignored and handled by the fallback below.
        try {
            errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
        } catch (RuntimeException ignored) {
        }
        // Fallback uses the HTTP reason phrase as the message; for example, a 503 with no JSON
        // body gives Service Unavailable.
        if (errorResponse == null || errorResponse.error == null) {
            errorResponse = new ErrorResponse(error.getResponse().getReason());
        }
        onRequestFailure(error.getResponse().getStatus(), errorResponse);
    }

    public void onRequestFailure(int statusCode, ErrorResponse errorResponse) {
        Activity activity = getActivity();
        if (activity != null) {
            Toaster.showLong(activity, errorResponse.error.message);
        }
    }

    public void onNoNetwork() {
        Activity activity = getActivity();
        if (activity != null) {
            Toaster.showError(activity, R.string.no_network);
        }
    }
}
