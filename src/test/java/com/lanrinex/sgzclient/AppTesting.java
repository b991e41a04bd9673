package com.lanrinex.sgzclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.valmelor.sdk.internal.plugin.PluginChecker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a player does, against a MockWebServer that stands for the SDK's server.
 */
public final class AppTesting {
    /** The server's answer for each path; a path without one gets HTTP 500. */
    public static final Map<String, String> answers = new HashMap<>();

    private AppTesting() {
    }

    /** Call from @BeforeClass: the app, created before each test, sends its requests here. */
    public static MockWebServer startServer() throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("valmelor.sdk.baseUrl", server.url("/").toString());
        return server;
    }

    public static String ok(String data) {
        return "{\"result\":0,\"error\":\"\",\"data\":" + data + "}";
    }

    /** Runs the main looper until the condition holds, letting background calls finish. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper and background calls run for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        idleUntil("settling", () -> System.currentTimeMillis() > end);
    }

    public static boolean pluginsLoaded(Application app) {
        PluginChecker checker = PluginChecker.INSTANCE;
        return checker.isBaseInstalled(app) && checker.isLoginInstalled(app) && checker.isPayInstalled(app)
                && checker.isCenterInstalled(app) && checker.isStatsInstalled(app);
    }

    /** Starts MainActivity and allows the SDK's permission request, as a player does. */
    public static MainActivity startGame() {
        return startGameController().get();
    }

    /** As startGame, keeping the controller that pauses and resumes the game. */
    public static ActivityController<MainActivity> startGameController() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = game.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        idleUntil("the plug-ins to load", () -> pluginsLoaded(app));
        return game;
    }

    public static final String[] STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
