/*
 * Starts the app from its launcher intent and checks three things. The splash must show an image
 * for at least two seconds, then start the next activity and finish. That activity must be
 * MainActivity, with ten visible, labelled, clickable buttons, and must show the init toast. The
 * splash time, button labels and toast are printed to standard output.
 */
package com.demo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xmkjgz.pmxxq.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, as Android runs it from the launcher; also the README's start command, which
 * prints the app's log and toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsSplashThenMainWithItsButtons() throws Exception {
        // As in launchMain, the server is started and permissions granted first, so init can
        // answer without a permission prompt.
        AppRunner.startServer();
        AppRunner.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Uptime taken before the splash starts; the difference after its hand-off is the shown
        // time.
        long shown = SystemClock.uptimeMillis();
        Activity splash = start(launch);
        AppRunner.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The image is the first child of the layout that is content's first child.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotNull("no splash image", image.getDrawable());
        long fade = SystemClock.uptimeMillis() - shown;
        // At least 2000 ms must pass before the next activity is started.
        assertTrue("no 2 s fade", fade >= 2000);
        System.out.println("splash showed XMSplash, fading in for " + fade + " ms");

        assertTrue(splash.isFinishing());
        // Robolectric only records started intents, so the splash's queued intent is taken and
        // built here.
        Activity main = start(shadowOf(app).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        int[] buttons = {R.id.tv_init, R.id.tv_has_ad, R.id.tv_show_ad, R.id.tv_login, R.id.tv_role_create,
                R.id.tv_role_enter_server, R.id.tv_role_level_up, R.id.tv_logout, R.id.tv_pay, R.id.tv_exit};
        StringBuilder words = new StringBuilder("MainActivity:");
        for (int id : buttons) {
            TextView button = main.findViewById(id);
            assertTrue(button.hasOnClickListeners() && button.getText().length() > 0 && button.getVisibility() == View.VISIBLE);
            words.append(" [").append(button.getText()).append(']');
        }
        System.out.println(words);
        AppRunner.idleUntil(() -> ShadowToast.showedToast("初始化成功"));
        System.out.println("toast: " + AppRunner.latestToast());
        assertEquals("初始化成功", AppRunner.latestToast());
    }

    private static Activity start(Intent intent) throws Exception {
        // Resolves the component's class name to an Activity subclass and builds it with the
        // intent, so the activity sees the same extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
