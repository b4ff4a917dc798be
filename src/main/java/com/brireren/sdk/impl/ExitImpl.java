/*
 * Passes the game's exit request to MiCommplatform.miAppExit and turns its result code into calls
 * on the stored ExitCallBack. exit must run before sdkExit or gameExit, because both read the
 * callback that exit stores.
 */
package com.brireren.sdk.impl;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.utils.LogUtils;

public class ExitImpl {
    private ExitCallBack exitCallBack;

    private ExitImpl() {
    }

    public static ExitImpl getInstance() {
        // The nested holder class creates the single instance the first time getInstance runs.
        return ExitImpl.Instance.mInstance;
    }

    public void exit(Activity activity, ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
        LogUtils.i("退出游戏");
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 leads to sdkExit; any other code returns without a callback.
                switch (code) {
                    case 10001:
                        sdkExit();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void sdkExit() {
        LogUtils.i("SDK退出");
        exitCallBack.onSdkExit();
    }

    public void gameExit() {
        LogUtils.i("游戏退出");
        exitCallBack.onGameExit();
    }

    private static class Instance {
        private static ExitImpl mInstance = new ExitImpl();
    }
}
