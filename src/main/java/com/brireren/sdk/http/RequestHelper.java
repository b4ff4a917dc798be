/*
 * Builds the parameter maps for the backend's init, login and pay-init calls and hands each to
 * XmRequest.post, which signs, sends and reports through the given HttpCallback. Every request
 * carries package_id; login and pay-init also send the current token from InitImpl.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.DeviceUtils;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台接口
 */
public class RequestHelper {

    // XMConfig 中的 serverUrl 可指向其他服务器
    private static final String SERVER_URL = MetaManager.instance().getValues("serverUrl");
    private static final String BASE_URL = TextUtils.isEmpty(SERVER_URL) ? "https://api.publisher.example" : SERVER_URL;

    private static final String URL_PLATFORM = BASE_URL + "/publishv1/";

    private static final String URL_INIT = URL_PLATFORM + "init";
    private static final String URL_LOGIN = URL_PLATFORM + "login";
    private static final String URL_GET_ORDER = URL_PLATFORM + "payinit";

    /**
     * Fixed when the class loads, unlike the token, which is fetched on each call so login and
     * pay-init send the current value.
     */
    private static String PACKAGE_ID = Constants.getAppId();

    private static String getToken() {
        return InitImpl.getInstance().getToken();
    }

    public static void getInit(Activity context, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("random_id", DeviceUtils.getRandomId());
        params.put("imei", DeviceUtils.getIMei());
        params.put("mac", DeviceUtils.getMac());
        params.put("sdk_version", "1.1.0");
        params.put("game_version", AppUtils.getVersionName());
        params.put("brand", DeviceUtils.getBrand());
        params.put("model", DeviceUtils.getModel());
        params.put("os_version", DeviceUtils.getSystemVersion());
        // HashMap order does not matter here: XmRequest sorts the keys before signing and
        // serializing.
        XmRequest.getInstance().post(context, URL_INIT, params, httpCallback);
    }

    public static void login(Activity context, String sdkSession, String sdkUid, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", PACKAGE_ID);
        params.put("token", getToken());
        params.put("sdk_session", sdkSession);
        params.put("sdk_uid", sdkUid);
        XmRequest.getInstance().post(context, URL_LOGIN, params, httpCallback);
    }

    public static void getOrder(Activity context, PayInfo payInfo, HttpCallback httpCallback) {
        // A null PayInfo only shows a toast; no request is made and the callback is never called.
        if (payInfo == null) {
            ToastUtil.showShort("支付参数有误，请重试");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("package_id", PACKAGE_ID);
            params.put("token", getToken());
            params.put("money", payInfo.getAmount());
            // PayInfo must carry role info, since its fields are read without a check.
            params.put("role_id", payInfo.getRoleInfo().getRoleId());
            params.put("role_name", payInfo.getRoleInfo().getRoleName());
            params.put("exinfo", payInfo.getExtraInfo());
            params.put("product_title", payInfo.getProductName());
            params.put("product_desc", payInfo.getProductDesc());
            params.put("product_id", payInfo.getProductId());
            XmRequest.getInstance().post(context, URL_GET_ORDER, params, httpCallback);
        }
    }

}
