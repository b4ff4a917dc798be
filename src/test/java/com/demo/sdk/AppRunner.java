/*
 * Shared test support for the demo app. It starts one PublisherServer on the port in MetaManager's
 * serverUrl, grants two runtime permissions, launches MainActivity until its init toast appears,
 * and polls conditions while draining the main looper. The server sits in a static field and so
 * outlives each test, while restartServer swaps the app key it serves.
 */
package com.demo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brireren.sdk.config.Constants;
import com.brireren.sdk.config.MetaManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

/** Starts the publisher's stand-in where XMConfig points, and runs the app's main looper. */
public final class AppRunner {
    private static PublisherServer server;

    /**
     * Starts the server only once, and later calls reuse it.
     */
    static void startServer() throws Exception {
        if (server == null) {
            restartServer(Constants.getAppKey());
        }
    }

    /** The stand-in, now serving an app with the given key. */
    static void restartServer(String appKey) throws Exception {
        if (server != null) {
            server.stop();
        }
        // Only the port of serverUrl is used.
        server = PublisherServer.start(URI.create(MetaManager.instance().getValues("serverUrl")).getPort(), appKey);
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** MainActivity with its permissions granted, its init answered. */
    static MainActivity launchMain() throws Exception {
        startServer();
        grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowToast.showedToast("初始化成功"));
        return activity;
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ten-second limit; once it passes, the assertion fails with timed out.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets background threads progress, and idling then runs what they posted to
            // the main looper.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    static String latestToast() {
        // valueOf turns a missing toast into the text null, so startsWith never meets a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
