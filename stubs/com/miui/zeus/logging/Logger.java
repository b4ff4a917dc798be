/* Replacement for the ad SDK's logger that HttpRequest calls: writes to android.util.Log. */
package com.miui.zeus.logging;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
