/*
 * Robolectric tests that press the demo MainActivity's buttons and check the toast, log line or
 * preference each job leaves. Most start through AppRunner.launchMain, so the server is up,
 * permissions are granted and init has succeeded. click reads answers after one main-looper idle,
 * while answer polls for background results until a toast with the prefix appears.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.config.Constants;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The demo screen's buttons, each a job of the SDK, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void unpaid() {
        // Restores -18003, the pay result the unpaid test expects, so a test that set 0 cannot
        // leak into the next test.
        MiCommplatform.setPayResultForTest(-18003);
    }

    /** Clicks the button and gives the latest toast. */
    private static String click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // One idle is enough for answers that the click posts straight to the main looper.
        ShadowLooper.idleMainLooper();
        return AppRunner.latestToast();
    }

    private static boolean logged(String regex) {
        // Matches a whole log message against the regex, not a substring.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.matches(regex));
    }

    /** Clicks the button, then waits for a toast that starts with the prefix. */
    private static String answer(MainActivity activity, int id, String prefix) throws Exception {
        activity.findViewById(id).performClick();
        AppRunner.idleUntil(() -> AppRunner.latestToast().startsWith(prefix));
        return AppRunner.latestToast();
    }

    @Test
    public void initButtonInitsAgainAndGivesChannel() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        // Clears the launch's init toast so that only the second init can satisfy the wait.
        ShadowToast.reset();
        assertEquals("初始化成功", answer(activity, R.id.tv_init, "初始化"));
        assertEquals("mi", XmSdk.getInstance().getChannel());
    }

    @Test
    public void refusedPermissionsStillInit() throws Exception {
        AppRunner.startServer();
        // No permissions are granted, so the activity asks for two.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Denying the first and granting the second must still end in a successful init.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AppRunner.idleUntil(() -> ShadowToast.showedToast("初始化成功"));
    }

    @Test
    public void failedInitReportsAndBlocksAdsAndLogin() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        // A server with a different key makes init fail with sign error. The finally block
        // restores the real key, so later tests see a working server even if the assertion fails.
        AppRunner.restartServer("another app's key");
        try {
            ShadowToast.reset();
            assertEquals("初始化失败：sign error", answer(activity, R.id.tv_init, "初始化"));
        } finally {
            AppRunner.restartServer(Constants.getAppKey());
        }
        // After the failed init, the channel is empty, the ad check answers none along with a
        // request to init first, and login is refused.
        assertEquals("", XmSdk.getInstance().getChannel());
        assertEquals("无广告", click(activity, R.id.tv_has_ad));
        assertTrue(ShadowToast.showedToast("请先初始化后再获取！"));
        assertEquals("未初始化不能登录，请先初始化", click(activity, R.id.tv_login));
    }

    @Test
    public void hasAdAfterInit() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        assertEquals("有广告", click(activity, R.id.tv_has_ad));
    }

    @Test
    public void showAdPlaysVideoAndRewards() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        assertEquals("广告播放完毕，发送奖励！", click(activity, R.id.tv_show_ad));
    }

    @Test
    public void loginThroughGameCentreAndServer() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        String toast = answer(activity, R.id.tv_login, "登录");
        // The toast must list uid, sign and timestamp as non-blank tokens, with sdkFlag mi.
        assertTrue(toast, toast.matches("登录成功:uid: \\S+\\nsign: \\S+\\ntimestamp: \\S+\\nsdkFlag: mi"));
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
        // Login must also store a non-empty user_name and password in xm_sdk.
        assertFalse(sp.getString("user_name", "").isEmpty() || sp.getString("password", "").isEmpty());
    }

    @Test
    public void roleDataReachesGameCentre() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        click(activity, R.id.tv_role_create);
        // Role creation logs every field handed to the game centre.
        assertTrue(logged("submitRoleData level=1 roleId=0520111 roleName=灭霸一号 serverId=1 serverName=灭霸一区 zoneId=1 zoneName=灭霸一区"));
        ShadowLog.clear();
        click(activity, R.id.tv_role_enter_server);
        click(activity, R.id.tv_role_level_up);
        // Entering the server and levelling up must each log one more submit.
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.startsWith("submitRoleData")).count());
        // An unknown type is rejected with a toast instead of a submit.
        activity.setRoleInfo("deleteRole");
        assertEquals("上传角色信息类型有误，请检查后重试", AppRunner.latestToast());
    }

    @Test
    public void payOrdersThenGameCentreAnswersUnpaid() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        answer(activity, R.id.tv_login, "登录成功");
        assertEquals("支付失败：支付失败：-18003", answer(activity, R.id.tv_pay, "支付"));
        // \1 makes cpUserInfo repeat cpOrderId's digits, and amount 1 and the role id must appear
        // too.
        assertTrue(logged("miUniPay cpOrderId=(\\d+) cpUserInfo=\\1 amount=1 .*roleId=0520111.*"));
    }

    @Test
    public void paidWhenGameCentreSaysSo() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        answer(activity, R.id.tv_login, "登录成功");
        // Flips the game-centre result to 0 before paying; the After method puts -18003 back.
        MiCommplatform.setPayResultForTest(0);
        assertEquals("支付成功", answer(activity, R.id.tv_pay, "支付"));
    }

    @Test
    public void logoutEndsLoginSoPayIsRefused() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        answer(activity, R.id.tv_login, "登录成功");
        assertEquals("退出登录", click(activity, R.id.tv_logout));
        // After logout, pay answers with the not-logged-in refusal.
        assertEquals("支付失败：未登录不能支付，请先登录", click(activity, R.id.tv_pay));
    }

    @Test
    public void exitAndBackFinish() throws Exception {
        MainActivity activity = AppRunner.launchMain();
        click(activity, R.id.tv_exit);
        assertTrue(activity.isFinishing());
        MainActivity other = AppRunner.launchMain();
        assertFalse(other.isFinishing());
        other.onBackPressed();
        // The back press is awaited by polling rather than by a single idle.
        AppRunner.idleUntil(other::isFinishing);
    }
}
