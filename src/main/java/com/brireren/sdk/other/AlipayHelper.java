/*
 * Starts an Alipay payment for a non-empty order string on a new background thread, because
 * PayTask.payV2 blocks until the payment flow returns. The resultStatus entry of the returned map
 * decides the outcome: 9000 and 8000 are reported as success, and any other value is reported as
 * an error carrying the memo text. Either callback is posted back to the activity's UI thread. A
 * null or empty order string does nothing, and no callback fires.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.brireren.sdk.callback.PayCallBack;

import java.util.Map;

public class AlipayHelper {

    /**
     * 调用支付宝
     *
     * @param context
     * @param orderInfo
     */
    public static void pay(final Activity context, final String orderInfo, final PayCallBack payCallback) {
        if (!TextUtils.isEmpty(orderInfo)) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    // The memo is read before the branch and held in a final local so the
                    // UI-thread runnable can pass it to onError.
                    final String resultInfo = result.get("memo");
                    String resultStatus = result.get("resultStatus");

                    // 8000 is handled the same as 9000 here, so a result with that status also
                    // reaches onSuccess.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        if (payCallback != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    payCallback.onSuccess();
                                }
                            });
                        }
                    } else {
                        if (payCallback != null) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    payCallback.onError(resultInfo);
                                }
                            });
                        }
                    }
                }
            };

            // A fresh thread is created per call, so concurrent pay calls each run their own
            // PayTask.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
}
