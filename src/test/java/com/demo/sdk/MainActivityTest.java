package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brireren.sdk.XmSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xmkjgz.pmxxq.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The demo screen's buttons, each a job of the SDK, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void unpaid() {
        MiCommplatform.setPayResultForTest(-18003);
    }

    private static void click(MainActivity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppRunner.idleUntil(() -> true);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    private static void login(MainActivity activity) throws Exception {
        activity.findViewById(R.id.tv_login).performClick();
        AppRunner.idleUntil(() -> AppRunner.latestToast().startsWith("登录"));
    }

    @Test
    public void initButtonInitsAgainAndGivesChannel() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        ShadowToast.reset();
        activity.findViewById(R.id.tv_init).performClick();
        AppRunner.idleUntil(() -> ShadowToast.showedToast("初始化成功"));
        assertEquals("mi", XmSdk.getInstance().getChannel());
    }

    @Test
    public void refusedPermissionsStillInit() throws Exception {
        AppRunner.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AppRunner.idleUntil(() -> ShadowToast.showedToast("初始化成功"));
    }

    @Test
    public void failedInitReportsAndBlocksAdsAndLogin() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        AppRunner.stopServer();
        try {
            activity.findViewById(R.id.tv_init).performClick();
            AppRunner.idleUntil(() -> AppRunner.latestToast().startsWith("初始化失败：local error:"));
        } finally {
            AppRunner.startServer();
        }
        assertEquals("", XmSdk.getInstance().getChannel());
        click(activity, R.id.tv_has_ad);
        assertTrue(ShadowToast.showedToast("请先初始化后再获取！"));
        assertEquals("无广告", AppRunner.latestToast());
        click(activity, R.id.tv_login);
        assertEquals("未初始化不能登录，请先初始化", AppRunner.latestToast());
    }

    @Test
    public void hasAdAfterInit() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        click(activity, R.id.tv_has_ad);
        assertEquals("有广告", AppRunner.latestToast());
    }

    @Test
    public void showAdPlaysVideoAndRewards() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        click(activity, R.id.tv_show_ad);
        assertEquals("广告播放完毕，发送奖励！", AppRunner.latestToast());
    }

    @Test
    public void loginThroughGameCentreAndServer() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        login(activity);
        String toast = AppRunner.latestToast();
        assertTrue(toast, toast.matches("登录成功:uid: 1\\d{5}\\nsign: [0-9a-f]{32}\\ntimestamp: \\d+\\nsdkFlag: mi"));
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
        assertTrue(sp.getString("user_name", "").startsWith("mi_"));
        assertEquals(8, sp.getString("password", "").length());
    }

    @Test
    public void roleDataReachesGameCentre() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        click(activity, R.id.tv_role_create);
        assertTrue(logged("submitRoleData level=1 roleId=0520111 roleName=灭霸一号 serverId=1 serverName=灭霸一区"));
        ShadowLog.clear();
        click(activity, R.id.tv_role_enter_server);
        click(activity, R.id.tv_role_level_up);
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("submitRoleData")).count());
        activity.setRoleInfo("deleteRole");
        assertEquals("上传角色信息类型有误，请检查后重试", AppRunner.latestToast());
    }

    @Test
    public void logoutAfterLogin() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        login(activity);
        click(activity, R.id.tv_logout);
        assertEquals("退出登录", AppRunner.latestToast());
    }

    @Test
    public void payOrdersThenGameCentreAnswersUnpaid() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        login(activity);
        activity.findViewById(R.id.tv_pay).performClick();
        AppRunner.idleUntil(() -> AppRunner.latestToast().startsWith("支付"));
        assertEquals("支付失败：支付失败：-18003", AppRunner.latestToast());
        assertTrue(logged("miUniPay cpOrderId="));
        assertTrue(logged("roleId=0520111"));
    }

    @Test
    public void paidWhenGameCentreSaysSo() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        login(activity);
        MiCommplatform.setPayResultForTest(0);
        activity.findViewById(R.id.tv_pay).performClick();
        AppRunner.idleUntil(() -> AppRunner.latestToast().startsWith("支付"));
        assertEquals("支付成功", AppRunner.latestToast());
    }

    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        login(activity);
        click(activity, R.id.tv_logout);
        click(activity, R.id.tv_pay);
        assertEquals("支付失败：未登录不能支付，请先登录", AppRunner.latestToast());
    }

    @Test
    public void exitAndBackFinish() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        click(activity, R.id.tv_exit);
        assertTrue(activity.isFinishing());
        MainActivity other = AppRunner.launchMain();
        assertFalse(other.isFinishing());
        other.onBackPressed();
        AppRunner.idleUntil(other::isFinishing);
    }
}
