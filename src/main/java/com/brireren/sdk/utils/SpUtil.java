/*
 * Stores one string under a key in the private preferences file xm_sdk, and apply writes it in the
 * background.
 */
package com.brireren.sdk.utils;

import android.content.Context;

public class SpUtil {
    private static final String FILE_NAME = "xm_sdk";

    public static void put(String key, String value) {
        AppUtils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
