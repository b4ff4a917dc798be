/*
 * Runs a two-step login. MiCommplatform.miLogin gives a uid and session, RequestHelper.login sends
 * them to the server, and the server reply becomes a User passed to UserCallBack. setUserCallback
 * must be called first, because login and logout refuse to run without it. isLoggingIn lets only
 * one attempt run at a time and is cleared only by loginSuccess or loginError. Logout is handed to
 * XmSubSdk, and logoutSuccess reports it.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.brireren.sdk.XmSubSdk;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

public class LoginImpl {

    private UserCallBack userCallBack;

    /**
     * Guards against overlapping logins; it is set in login and cleared only in loginSuccess and
     * loginError.
     */
    private boolean isLoggingIn = false;
    private boolean hasLogin;

    public boolean hasLogin() {
        return hasLogin;
    }

    private LoginImpl() {

    }

    public static LoginImpl getInstance() {
        return LoginImpl.Instance.mInstance;
    }

    /**
     * 设置用户登录回调
     *
     * @param userCallback
     */
    public void setUserCallback(UserCallBack userCallback) {
        LogUtils.i("设置用户登录监听");
        this.userCallBack = userCallback;
    }

    /**
     * SDK登录
     *
     * @param activity
     */
    public void login(final Activity activity) {
        LogUtils.i("sdk登录");
        if (userCallBack == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
            return;
        }
        // A second call while one is pending returns silently, and the second call gets no
        // callback.
        if (isLoggingIn) {
            LogUtils.e("正在登录，等待有回调结果后才能调用登录");
            return;
        }
        isLoggingIn = true;
        // hasLogin is cleared as soon as a new attempt starts, so hasLogin() reads false until the
        // server confirms.
        hasLogin = false;
        LogUtils.i("小米登录！");
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0:
                        String uid = miAccountInfo.getUid();
                        String session = miAccountInfo.getSessionId();
                        LogUtils.i("小米登录成功！");
                        LogUtils.i("uid:" + uid);
                        // The SDK session and uid go to the server for the second step; hasLogin
                        // stays false until that reply arrives.
                        xmLogin(activity, session, uid);
                        break;
                    case -12:
                        loginError("取消登录");
                        break;
                    // This code is ignored: no callback fires and isLoggingIn stays true, so later
                    // login calls return early.
                    case -18006:
                        break;
                    default:
                        loginError("登录失败：" + code);
                        break;
                }
            }
        });
    }

    private void xmLogin(Activity activity, String sdkSession, String sdkUid) {
        RequestHelper.login(activity, sdkSession, sdkUid, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                loginSuccess(data);
            }

            @Override
            public void onHttpError(String msg) {
                loginError(msg);
            }
        });
    }


    /**
     * 退出
     *
     * @param activity
     */
    public void logout(final Activity activity) {
        if (userCallBack == null) {
            ToastUtil.showShort("未设置登录回调监听，请设置后再登录");
        } else {
            LogUtils.i("sdk登出");
            // Only starts the logout; hasLogin is cleared and onLogout fires only when
            // logoutSuccess runs.
            XmSubSdk.logout(activity);
        }
    }

    public void loginSuccess(String data) {
        // An empty or null reply goes to loginError, which also releases the isLoggingIn guard.
        if (TextUtils.isEmpty(data)) {
            loginError("服务器数据有误：" + data);
            return;
        }
        String user_id = JsonUtils.getStringValue(data, "user_id");
        String sdk_flag = JsonUtils.getStringValue(data, "sdk_flag");
        String timestamp = JsonUtils.getStringValue(data, "timestamp");
        String sign = JsonUtils.getStringValue(data, "sign");
        String user_name = JsonUtils.getStringValue(data, "user_name");
        String password = JsonUtils.getStringValue(data, "password");
        // The saved user_name and password are overwritten only when the server sends non-empty
        // values; otherwise the earlier saved values stay.
        if (!TextUtils.isEmpty(user_name)) {
            SpUtil.put("user_name", user_name);
        }
        if (!TextUtils.isEmpty(password)) {
            SpUtil.put("password", password);
        }
        // The User carries only user_id, sdk_flag, timestamp and sign; the name and password go
        // only to SpUtil.
        User user = new User();
        user.setSdk_flag(sdk_flag);
        user.setSign(sign);
        user.setTimestamp(timestamp);
        user.setUser_id(user_id);
        LogUtils.i("登录成功");
        hasLogin = true;
        isLoggingIn = false;
        if (userCallBack != null) {
            userCallBack.onLoginSuccess(user);
        }
    }

    public void loginError(String msg) {
        hasLogin = false;
        isLoggingIn = false;
        LogUtils.i("登录失败：" + msg);
        if (userCallBack != null) {
            userCallBack.onLoginFailed(msg);
        }
    }

    public void logoutSuccess() {
        LogUtils.i("成功退出登录");
        // isLoggingIn is not touched here, only hasLogin.
        hasLogin = false;
        if (userCallBack != null) {
            userCallBack.onLogout();
        }
    }

    private static class Instance {
        private static LoginImpl mInstance = new LoginImpl();
    }
}
