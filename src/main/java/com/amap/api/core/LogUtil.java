/*
 * Static helpers for the map core. Two of them write a throwable to the Android log under the tag
 * "MapCore", at warning or error level, with "class.method" as the message. The third reports
 * whether the device has a connected active network.
 */
package com.amap.api.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/** Logging and network checks for the map core. */
class LogUtil {
    static void logException(Throwable e, String className, String method) {
        Log.w("MapCore", className + "." + method, e);
    }

    static void error(Throwable e, String className, String method) {
        Log.e("MapCore", className + "." + method, e);
    }

    /**
     * Returns false for a null context, a missing connectivity service, or no active network, so
     * callers never see an exception from this check.
     */
    static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
