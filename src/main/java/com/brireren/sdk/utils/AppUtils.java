/*
 * Gives SDK code the context kept by XMApplication and, through that context, the installed
 * package's version name.
 */
package com.brireren.sdk.utils;

import android.content.Context;

import com.brireren.sdk.XMApplication;

public class AppUtils {

    public static Context getContext() {
        return XMApplication.getContext();
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtils.e("getVersionName error: " + e.getMessage());
            return "";
        }
    }
}
