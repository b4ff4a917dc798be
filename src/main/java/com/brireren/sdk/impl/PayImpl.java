/*
 * Runs a payment in two steps. RequestHelper.getOrder creates a server order, then the returned
 * order_id and the role data from PayInfo are passed to MiCommplatform.miUniPay. The pay result
 * code is mapped to onSuccess or onError of PayCallBack. pay stores payInfo, payCallBack and
 * activity in the shared instance and the later steps read them from there, so results reach
 * whichever callback the latest pay call stored.
 */
package com.brireren.sdk.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class PayImpl {
    private PayCallBack payCallBack;
    private PayInfo payInfo;
    private Activity activity;

    private PayImpl() {

    }

    public static PayImpl getInstance() {
        return PayImpl.Instance.mInstance;
    }

    public void pay(Activity  activity, PayInfo payInfo, PayCallBack payCallBack) {

        LogUtils.i("支付.");
        // payInfo.toString() runs first, so a null payInfo throws here before any request is sent.
        LogUtils.i(payInfo.toString());
        this.payInfo = payInfo;
        this.payCallBack = payCallBack;
        this.activity = activity;
        RequestHelper.getOrder(activity,payInfo, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // An empty or null reply counts as an error, and no payment is started.
                if (TextUtils.isEmpty(data)) {
                    payError("服务器下单出错："+data);
                }else {
                    getOrderSuccess(data);
                }
            }

            @Override
            public void onHttpError(String msg) {
                payError(msg);
            }
        });
    }

    private void getOrderSuccess( String data) {
        String order_id = JsonUtils.getStringValue(data, "order_id");
        JsonUtils.getStringValue(data, "callback_url");
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The server order_id is used both as the order id and as the user info sent with the
        // purchase.
        miBuyInfo.setCpOrderId(order_id);
        miBuyInfo.setCpUserInfo(order_id);
        // Divides the PayInfo amount by 100, so 600 becomes 6.
        miBuyInfo.setAmount(payInfo.getAmount()/100);
        Bundle mBundle = new Bundle();
        // Every extra is read from payInfo.getRoleInfo(), so PayInfo must carry a RoleInfo or this
        // step throws.
        mBundle.putString("balance", String.valueOf(payInfo.getRoleInfo().getBalance()));// 用户游戏币余额
        mBundle.putString("vip", "vip"+payInfo.getRoleInfo().getVip());// 用户游戏VIP等级
        mBundle.putString("lv", String.valueOf(payInfo.getRoleInfo().getRoleLevel()));// 用户游戏等级
        mBundle.putString("partyName", payInfo.getRoleInfo().getPartyName());// 用户所在帮派名称

        mBundle.putString("roleName", payInfo.getRoleInfo().getRoleName());// 角色名称
        mBundle.putString("roleId", payInfo.getRoleInfo().getRoleId());// 角色ID
        mBundle.putString("serverName", payInfo.getRoleInfo().getZoneId());
        miBuyInfo.setExtraInfo(mBundle); // 设置extraInfo
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Code 0 reports success and -18006 returns with no callback. Every other code,
                // including -18004 and -18003, reports an error: -18004 with a fixed message and
                // the rest with the code appended.
                switch(code){
                    case 0:
                        paySuccess();
                        break;
                    case -18004:
                        payError("取消支付");
                        break;
                    case -18003:
                        payError("支付失败："+code);
                        break;
                    case -18006:break;
                    default:
                        payError("支付失败："+code);
                        break;
                }
            }
        });
    }
    private void paySuccess(){
        LogUtils.i("支付成功");
        if (payCallBack != null) {
            payCallBack.onSuccess();
        }
    }

    private void payError(String msg) {
        LogUtils.i("支付失败："+msg);
        if (payCallBack != null) {
            payCallBack.onError(msg);
        }
    }

    private static class Instance {
        private static PayImpl mInstance = new PayImpl();
    }
}
