/*
 * Stand-in for Xiaomi's game-centre SDK (sign-in, billing, exit, role data): no game centre runs
 * here. Init and login report success for one local account; pay answers unpaid unless a test
 * sets another result; exit reports 10001 (the game centre's own exit).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();
    /** -18003 is a failed payment: nothing is ever paid here. */
    private static int payResult = -18003;

    private final String uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init " + appInfo.getAppId());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests only: the code the next payments report (0 is paid). */
    public static void setPayResultForTest(int code) {
        payResult = code;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onMainActivityDestory(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // Calls back before returning, with a new session id each time; Xiaomi's SDK shows its
        // sign-in screen first.
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        listener.finishPayProcess(payResult);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.i(TAG, "submitRoleData " + data);
    }
}
