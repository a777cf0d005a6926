/*
 * Stand-in for the UP ad SDK's logger: writes to the Android log.
 */
package com.up.ads.tool;

import android.util.Log;

public class Logger {
    private static final String TAG = "UPAds";

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
