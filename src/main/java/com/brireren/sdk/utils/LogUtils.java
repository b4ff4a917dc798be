/*
 * Writes each message to the Android log under one tag, at info or error level, plus a fixed
 * separator line at info.
 */
package com.brireren.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XmSdk";

    public static void line() {
        Log.i(TAG, "--------------------------------");
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
