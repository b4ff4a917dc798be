/*
 * Facade the game calls for the Xiaomi channel: it forwards activity lifecycle events, checks
 * arguments and order of use, then delegates init, ads, login, role reporting, payment and exit to
 * the singleton Impl classes. The expected order is init, then login, then pay: login refuses
 * until InitImpl reports hasInit, and pay refuses until LoginImpl reports hasLogin. A missing
 * callback is reported with a toast because there is nothing to call back, while other bad
 * arguments mostly go to the callback's onError when one exists. Logout, pay and exit are posted
 * to the activity's UI thread.
 */
package com.brireren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.impl.ExitImpl;
import com.brireren.sdk.impl.InitImpl;
import com.brireren.sdk.impl.LoginImpl;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.impl.RoleImpl;
import com.brireren.sdk.other.MiRewardAd;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.PermissionHelper;
import com.brireren.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class XmSdk {

    /**
     * Initialization-on-demand holder: the instance is created when getInstance first touches
     * XmHolder, and class loading makes that creation thread-safe.
     */
    private static class XmHolder {
        private static XmSdk mInstance = new XmSdk();
    }

    private XmSdk() {
    }

    public static XmSdk getInstance() {
        return XmHolder.mInstance;
    }

    /**
     * Set only by onCreate and kept after onDestroy.
     */
    public Activity activity;

    /**
     * onCreate( )是activity生命周期的开始
     **/
    public void onCreate(Activity activity) {
        this.activity = activity;
        LogUtils.i("onCreate");
        // Registers the main activity with the platform; onDestroy makes the matching
        // onMainActivityDestory call.
        MiCommplatform.getInstance().onMainActivityCreate(activity);
    }

    /**
     * onStart( )是activity可见时调用
     **/
    public void onStart(Activity activity) {
        LogUtils.i("onStart");
    }

    /**
     * onRestart( )是activity被停止时后被重启时调用
     **/
    public void onRestart(Activity activity) {
        LogUtils.i("onRestart");
    }

    /**
     * onResume( )是activity与用户交互时调用
     **/
    public void onResume(Activity activity) {
        LogUtils.i("onResume");
    }

    /**
     * onPause( )是activity被挂起时调用
     **/
    public void onPause(Activity activity) {
        LogUtils.i("onPause");
    }

    /**
     * onStop( )是activity不可见时调用
     **/
    public void onStop(Activity activity) {
        LogUtils.i("onStop");
    }

    /**
     * onDestroy( ）是activity被销毁时调用
     **/
    public void onDestroy(Activity activity) {
        LogUtils.i("onDestroy");
        // Tells the platform the main activity is gone, then releases any reward ad held by
        // MiRewardAd.
        MiCommplatform.getInstance().onMainActivityDestory(activity);
        MiRewardAd.onDestroy();
    }

    /**
     * onActivityResult（）activity返回时调用
     **/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("onActivityResult");
    }

    /**
     * activity收到新的Intent时调用
     **/
    public void onNewIntent(Intent intent) {
        LogUtils.i("onNewIntent");
    }

    /**
     * 保存activity状态时调用
     **/
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.i("onSaveInstanceState");
    }

    /**
     * 恢复activity状态时调用
     **/
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.i("onRestoreInstanceState");
    }

    /**
     * 当配置变化（如横竖屏切换）时调用
     **/
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i("onConfigurationChanged");
    }

    public void onBackPressed() {
        LogUtils.i("onBackPressed");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("onRequestPermissionsResult");
        // Hands the grant results to PermissionHelper, which issued the permission request in
        // init.
        PermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化接口，申请权限后无论是否授权都进行初始化
     */
    public void init(final Activity activity, final InitCallback initCallback) {
        // Without a callback there is no way to report errors, so only a toast is shown; a null
        // activity is reported through the callback instead.
        if (initCallback == null) {
            ToastUtil.showShort("初始化监听回调为空，请检查后重试！");
            return;
        }
        if (activity == null) {
            initCallback.onError("初始化 activity 为空，请重新初始化");
            return;
        }
        // Collects only the permissions not yet granted; for example, if READ_PHONE_STATE is
        // granted and storage is not, the list holds just WRITE_EXTERNAL_STORAGE, and it may be
        // empty.
        ArrayList<String> permissions = new ArrayList<>();
        if (!PermissionHelper.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
            permissions.add("android.permission.READ_PHONE_STATE");
        }
        if (!PermissionHelper.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        LogUtils.line();
        // Both branches run the same InitImpl.init on the UI thread, so initialization proceeds
        // whether or not permissions are granted.
        PermissionHelper.requestPermission(activity, permissions, new PermissionHelper.PermissionCallBack() {
            @Override
            public void allowPermission() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitImpl.getInstance().init(activity, initCallback);
                    }
                });
            }

            @Override
            public void refusePermission(List<String> refusePermission) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InitImpl.getInstance().init(activity, initCallback);
                    }
                });
            }
        });
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public String getChannel() {
        return InitImpl.getInstance().getChannel();
    }

    /**
     * 是否有广告可以播放
     *
     * @return true 有
     */
    public boolean hasAd() {
        // Ad availability is only asked after init; before that the caller gets false plus a
        // toast.
        if (!InitImpl.getInstance().hasInit()) {
            ToastUtil.showShort("请先初始化后再获取！");
            return false;
        }
        return InitImpl.getInstance().hasAd();
    }

    /**
     * 开始播放广告
     *
     * @param activity        当前activity
     * @param adPalyCallback  广告播放回调
     */
    public void showAd(Activity activity, AdPalyCallback adPalyCallback) {
        if (activity == null) {
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }
        if (adPalyCallback == null) {
            ToastUtil.showShort("监听回调为空，请检查后重试");
            return;
        }
        // Unlike hasAd, this path does not check hasInit and returns silently, without calling
        // adPalyCallback, when no ad is available.
        if (!InitImpl.getInstance().hasAd()) {
            LogUtils.e("没有广告");
            return;
        }
        LogUtils.i("显示广告");
        // Releases any previous reward ad before loading a new one for this activity and callback.
        MiRewardAd.onDestroy();
        MiRewardAd.loadAd(activity, adPalyCallback);
    }

    public void setLoginCallBack(final UserCallBack userCallBack) {
        if (userCallBack == null) {
            ToastUtil.showShort("用户登录监听回调为空，请检查后重试");
            return;
        }
        // Stored in LoginImpl, the same class later asked to log in and out.
        LoginImpl.getInstance().setUserCallback(userCallBack);
    }

    /**
     * 登录接口，需在初始化成功后调用
     **/
    public void login(Activity activity) {
        if (activity == null) {
            ToastUtil.showShort("登录activity 为空，请检查后重试");
            return;
        }
        // hasInit is the gate here; after a refusal nothing is queued, so login must be called
        // again.
        if (!InitImpl.getInstance().hasInit()) {
            ToastUtil.showShort("未初始化不能登录，请先初始化");
            return;
        }
        LoginImpl.getInstance().login(activity);
    }

    /**
     * 注销接口
     *
     * @param activity 当前activity
     */
    public void logout(final Activity activity) {
        if (activity == null) {
            ToastUtil.showShort("登出 activity 为空，请检查后重试");
            return;
        }
        // Unlike login and pay, logout has no init or login check and no callback argument.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginImpl.getInstance().logout(activity);
            }
        });
    }

    /**
     * 上送角色信息接口，游戏角色信息变化时调用
     *
     * @param type     角色信息类型：createRole、enterServer 或 levelUp
     * @param roleInfo 角色信息
     */
    public void setRoleInfo(String type, RoleInfo roleInfo) {
        // Accepts exactly createRole, enterServer or levelUp, case-sensitive; isEmpty is checked
        // first so a null type never reaches equals, and "LevelUp" or "" is rejected with a toast.
        boolean wrongType = TextUtils.isEmpty(type) || (!type.equals("createRole") && !type.equals("enterServer") && !type.equals("levelUp"));
        if (wrongType) {
            ToastUtil.showShort("上传角色信息类型有误，请检查后重试");
            return;
        }
        if (roleInfo == null) {
            ToastUtil.showShort("上传角色信息为空，请检查后重试");
            return;
        }
        RoleImpl.getInstance().setRoleInfo(type, roleInfo);
    }

    /**
     * 支付接口，需在登录后调用
     **/
    public void pay(final Activity activity, final PayInfo payInfo, final PayCallBack payCallBack) {
        // Checks run in this order: callback, activity, payInfo, login state; the first failure
        // stops the call, and only the callback check uses a toast.
        if (payCallBack == null) {
            ToastUtil.showShort("支付回调为空，请检查后重试");
            return;
        }
        if (activity == null) {
            payCallBack.onError("支付 activity 为空，请检查后重试");
            return;
        }
        if (payInfo == null) {
            payCallBack.onError("支付参数为空，请检查后重试");
            return;
        }
        // Payment needs a logged-in user per LoginImpl.hasLogin; hasInit is not checked separately
        // here.
        if (!LoginImpl.getInstance().hasLogin()) {
            payCallBack.onError("未登录不能支付，请先登录");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayImpl.getInstance().pay(activity, payInfo, payCallBack);
            }
        });
    }

    /**
     * Exit reports bad arguments only by toast, even for a null activity when exitCallBack is
     * present.
     */
    public void exit(final Activity activity, final ExitCallBack exitCallBack) {
        if (exitCallBack == null) {
            ToastUtil.showShort("退出游戏回调为空，请检查后重试");
            return;
        }
        if (activity == null) {
            ToastUtil.showShort("退出游戏 activity 为空，请检查后重试");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ExitImpl.getInstance().exit(activity, exitCallBack);
            }
        });
    }
}
