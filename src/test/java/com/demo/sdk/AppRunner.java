package com.demo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.config.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import publisher.PublisherServer;

/** Starts the publisher's stand-in where XMConfig points, and runs the app's main looper. */
final class AppRunner {
    static PublisherServer server;

    static void startServer() throws Exception {
        if (server == null) {
            server = PublisherServer.start(URI.create(MetaManager.instance().getValues("serverUrl")).getPort(), Constants.getAppKey());
        }
    }

    static void stopServer() {
        server.stop();
        server = null;
    }

    /** MainActivity with its permissions granted, its init answered. */
    static MainActivity launchMain() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> ShadowToast.showedToast("初始化成功"));
        return activity;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
