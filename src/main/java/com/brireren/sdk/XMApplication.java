/*
 * Application subclass that, at process start, keeps a static application Context, starts the ad
 * helper and initializes the Xiaomi game platform with the app id and key read from MetaManager.
 * When the platform's init callback fires, it sets miInit and tells InitImpl that initialization
 * succeeded.
 */
package com.brireren.sdk;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.other.MiAdHelper;
import com.brireren.sdk.utils.LogUtils;

import java.util.List;

public class XMApplication extends Application {

    /**
     * Becomes true only inside finishInitProcess, and nothing here resets it.
     */
    public static boolean miInit = false;

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getContext is non-null for the rest of onCreate and afterwards.
        context = this;
        LogUtils.line();
        LogUtils.i("xm application onCreate");

        String miAppId = MetaManager.instance().getValues("miAppId");
        String miAppKey = MetaManager.instance().getValues("miAppKey");

        MiAdHelper.init(this);

        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(miAppId);
        appInfo.setAppKey(miAppKey);

        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> errorList, int i) {
                LogUtils.i("小米application初始化成功");
                miInit = true;
                InitImpl.getInstance().initSuccess();
            }

            @Override
            public void onMiSplashEnd() {
            }

        });
    }
}
