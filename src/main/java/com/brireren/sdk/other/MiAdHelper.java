/*
 * Initializes the Xiaomi Mimo ad SDK from app metadata. The miAppId value is required, and
 * miAppKey replaces the default key only when it is non-empty. The SDK reports the outcome
 * asynchronously through its listener, which sets the isInit flag. With an empty appId the SDK is
 * never initialized and the flag is cleared at once.
 */
package com.brireren.sdk.other;

import android.app.Application;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.utils.LogUtils;

/**
 * 小米广告SDK
 */
public class MiAdHelper {

    /**
     * Stays false until the SDK listener reports success; a failed or skipped init resets it to
     * false.
     */
    private static boolean isInit = false;

    private static String APP_KEY = "fake_app_key";
    private static String APP_TOKEN = "fake_app_token";

    public static void init(Application context) {
        String appId = MetaManager.instance().getValues("miAppId");
        if (TextUtils.isEmpty(appId)) {
            isInit = false;
            LogUtils.i("小米广告初始化失败: appId 为空");
        } else {
            String key = MetaManager.instance().getValues("miAppKey");
            if (!TextUtils.isEmpty(key)) {
                // APP_KEY is static, so a key taken here stays in place for later init calls even
                // if the metadata no longer supplies one.
                APP_KEY = key;
            }
            MimoSdk.init(context, appId, APP_KEY, APP_TOKEN, new IMimoSdkListener() {
                @Override
                public void onSdkInitSuccess() {
                    isInit = true;
                    LogUtils.i("小米广告初始化成功！");
                }

                @Override
                public void onSdkInitFailed() {
                    isInit = false;
                    LogUtils.i("小米广告初始化失败！");
                }
            });
        }
    }
}
