/*
 * Fetches startup data from the server, keeps the token, ad id and channel in one shared instance,
 * and reports success through InitCallback. Success needs two flags: sdkInit, which is set when
 * the server answers, and XMApplication.miInit. initSuccess checks both, so only a call that finds
 * both true reports success. getChannel and hasAd answer only after hasInit is set.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.XMApplication;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class InitImpl {

    private InitCallback mInitCallback;
    /**
     * Set by the server response and never cleared, so it stays true after the first successful
     * response.
     */
    private boolean sdkInit = false;

    private String token;
    private String adParams;
    private String channel;
    private boolean hasInit = false;

    private InitImpl() {
    }

    public static InitImpl getInstance() {
        return InitImpl.Instance.mInstance;
    }

    public boolean hasInit() {
        return hasInit;
    }

    public String getToken() {
        return token;
    }

    public boolean hasAd() {
        // The ad id counts only after init has completed; an empty or null adParams gives false.
        return hasInit & !TextUtils.isEmpty(adParams);
    }

    public String getAdParams() {
        return adParams;
    }

    public String getChannel() {
        if (!hasInit) {
            LogUtils.e("未初始化,获取渠道信息为空");
            return "";
        }
        return channel;
    }


    /**
     * 初始化
     *
     * @param initCallback
     * @param activity
     */
    public void init(Activity activity, final InitCallback initCallback) {
        this.mInitCallback = initCallback;
        // Clears hasInit for the new attempt. token, adParams and channel keep their old values
        // until the response replaces them.
        hasInit = false;
        LogUtils.i("初始化");
        RequestHelper.getInit(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                token = JsonUtils.getStringValue(data, "token");
                String adData = JsonUtils.getStringValue(data, "ad_params");
                // ad_params holds a nested JSON string, and miAdId is read out of it.
                adParams = JsonUtils.getStringValue(adData, "miAdId");
                channel = JsonUtils.getStringValue(data, "sdk_flag");
                sdkInit = true;
                LogUtils.i("xm初始化成功");
                LogUtils.i("adParams:" + adParams);
                initSuccess();
            }

            @Override
            public void onHttpError(String msg) {
                initError(msg);
            }
        });
    }

    public void initSuccess() {
        LogUtils.i("初始化成功调用");
        // If XMApplication.miInit is still false here, nothing is reported and hasInit stays
        // false.
        if (XMApplication.miInit && sdkInit) {
            LogUtils.i("初始化成功");
            hasInit = true;
            if (mInitCallback != null) {
                mInitCallback.onSuccess();
            }
        }
    }

    public void initError(String msg) {
        LogUtils.i("初始化失败：" + msg);
        hasInit = false;
        if (mInitCallback != null) {
            mInitCallback.onError(msg);
        }
    }

    private static class Instance {
        private static InitImpl mInstance = new InitImpl();
    }
}
