/*
 * Logs info messages tagged with the simple class name of the caller object.
 */
package com.lannoren.appmakerstorenative.utils;

import android.util.Log;

public class TagLog {

    public static void i(Object object, String message) {
        Log.i(object.getClass().getSimpleName(), message);
    }
}
