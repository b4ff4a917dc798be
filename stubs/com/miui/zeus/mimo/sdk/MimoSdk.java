/*
 * Stand-in for Xiaomi's ad SDK: no ad service runs here. Init reports success; the reward video
 * worker (AdWorkerFactory) loads at once and plays its video through to the end.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        listener.onSdkInitSuccess();
    }
}
