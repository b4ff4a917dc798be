/*
 * Static entry points that report results straight into InitImpl and LoginImpl without any
 * platform call; each takes an Activity it does not use.
 */
package com.brireren.sdk;

import android.app.Activity;

import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.utils.LogUtils;

public class XmSubSdk {

    //初始化
    public static void init(Activity activity) {
        LogUtils.i("sdk 初始化 ");
        // Calls initSuccess and then initError with an empty message, in that order.
        InitImpl.getInstance().initSuccess();
        InitImpl.getInstance().initError("");
    }
    //sdk登录
    public static void login(Activity activity) {
        LoginImpl.getInstance().loginSuccess(null);
        LoginImpl.getInstance().loginError("");
    }
    //登出
    public static void logout(Activity activity) {
        LoginImpl.getInstance().logoutSuccess();
    }
    //上传角色数据
    public void setRoleInfo(String type, RoleInfo roleInfo) {
    }
}
