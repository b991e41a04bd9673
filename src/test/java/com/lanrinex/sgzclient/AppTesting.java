package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.valmelor.sdk.EventsReceiver;
import com.valmelor.sdk.UserInfo;
import com.valmelor.sdk.internal.Encipher;
import com.valmelor.sdk.internal.PayChannel;
import com.valmelor.sdk.internal.plugin.PluginChecker;
import com.valmelor.sdk.internal.stats.AbstractEventStats;
import com.valmelor.sdk.plugin.login.LoginActivity;

import game.engine.GameEngine;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okio.Buffer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as a player does, against a MockWebServer that stands for the SDK's server.
 */
public final class AppTesting {
    /** The server's answer for each path; a path without one gets HTTP 500. */
    public static final Map<String, String> answers = new HashMap<>();
    /** Files the server serves, by path. */
    public static final Map<String, byte[]> files = new HashMap<>();

    private AppTesting() {
    }

    /** Call from @BeforeClass: the app, created before each test, sends its requests here. */
    public static MockWebServer startServer() throws IOException {
        // answers and files are static, so entries stay for the rest of the test class.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A path that is in both maps serves the file.
                if (files.containsKey(request.getPath())) {
                    return new MockResponse().setBody(new Buffer().write(files.get(request.getPath())));
                }
                String body = answers.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // url() relies on this value ending in "/". For example, "/Auth/activate" becomes base +
        // "Auth/activate".
        System.setProperty("valmelor.sdk.baseUrl", server.url("/").toString());
        return server;
    }

    public static String url(String path) {
        return System.getProperty("valmelor.sdk.baseUrl") + path.substring(1);
    }

    public static String ok(String data) {
        // data is inserted as raw JSON. ok("null") gives a null data field, and a string has to
        // carry its own quotes, as in ok("\"gold\"").
        return "{\"result\":0,\"error\":\"\",\"data\":" + data + "}";
    }

    /** The update answer: the app's version, and the five plug-ins (version 1 unless listed). */
    public static String updateAnswer(int versionCode, String url, int forced, String... plugins) {
        // The plug-ins always appear in the order base, login, pay, center, stats. A listed entry
        // replaces the default whose quoted name it contains, and the last match wins.
        StringBuilder list = new StringBuilder();
        for (String name : new String[] {"base", "login", "pay", "center", "stats"}) {
            String plugin = "{\"version\":1,\"filename\":\"" + name + "\",\"path\":\"\",\"md5\":\"\"}";
            for (String listed : plugins) {
                plugin = listed.contains("\"" + name + "\"") ? listed : plugin;
            }
            list.append(list.length() == 0 ? "" : ",").append(plugin);
        }
        return ok("{\"version_code\":" + versionCode + ",\"download_url\":\"" + url + "\",\"is_force\":" + forced
                + ",\"update_desc\":\"修复已知问题\",\"plugins\":[" + list + "]}");
    }

    /** The next request the server got for the path, past the others. */
    public static RecordedRequest take(MockWebServer server, String path) throws InterruptedException {
        // takeRequest returns null after 15 seconds without a request. Requests for other paths
        // are consumed and cannot be taken again.
        for (RecordedRequest r; (r = server.takeRequest(15, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request for " + path);
    }

    /** The fields of a request the SDK signed and encrypted, as its data field holds them. */
    public static String decryptedQuery(RecordedRequest request) throws IOException {
        String form = request.getBody().readUtf8();
        assertTrue(form, form.startsWith("data="));
        // substring(5) drops the "data=" prefix.
        return Encipher.aesDecryptApi(URLDecoder.decode(form.substring(5), "UTF-8"));
    }

    public static Map<String, String> fields(String query) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : query.split("&")) {
            // The limit of 2 keeps any "=" inside the value. A pair without "=", including an
            // empty query, throws ArrayIndexOutOfBoundsException.
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    /** Runs the main looper until the condition holds, letting background calls finish. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        // A 15-second limit. The condition is checked right after each idle, so it wins over the
        // deadline.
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
        // Always takes about 500 ms, whatever runs in that time.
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
        return allowPermissions(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Answers the SDK's permission request as a player who allows it; waits for the plug-ins. */
    public static MainActivity allowPermissions(MainActivity activity) {
        grantPermissions(activity);
        Application app = RuntimeEnvironment.getApplication();
        idleUntil("the plug-ins to load", () -> pluginsLoaded(app));
        return activity;
    }

    /** Answers the SDK's permission request as a player who allows it. */
    public static void grantPermissions(MainActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Null when nothing has been requested yet, and then nothing is answered.
        if (request != null) {
            // Granted in the shadow first, so later permission checks pass as well.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
    }

    /** Waits for the next activity the app starts, which must be of the given class, and starts it. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent[] started = new Intent[1];
        // An array holds the intent, because the lambda cannot assign a local variable.
        idleUntil("an activity to start", () -> (started[0] = nextStarted()) != null);
        Intent intent = started[0];
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity the app started, past the system's permission screen; or null. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents without a component, such as the system's permission screen, are skipped.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The game's login, through the login plug-in. */
    public static void login() {
        GameSP.sp.login();
        open(LoginActivity.class);
    }

    public static List<Integer> gameMessageCodes() {
        List<Integer> codes = new ArrayList<>();
        for (GameEngine.Message message : GameEngine.messages) {
            // The codes in the order of GameEngine.messages.
            codes.add(message.code);
        }
        return codes;
    }

    /** Records the SDK's events, as the game's own receiver gets them. */
    public static class Events extends EventsReceiver {
        /**
         * Callbacks in the order they arrived.
         */
        public final List<String> seen = new ArrayList<>();

        @Override
        public void onExitGame() {
            seen.add("exit");
        }

        @Override
        public void onLoginFailure() {
            seen.add("loginFailure");
        }

        @Override
        public void onLoginSuccess(UserInfo info) {
            seen.add("login " + info.getUserId());
        }

        @Override
        public void onLogout() {
            seen.add("logout");
        }

        @Override
        public void onPayFailure(String reason) {
            seen.add("payFailure");
        }

        @Override
        public void onPaySuccess() {
            seen.add("paySuccess");
        }

        @Override
        public void onRealnameAuthSuccess(int age) {
            seen.add("realname " + age);
        }
    }

    /** Records the events that reach a stats receiver. */
    public static class Stats extends AbstractEventStats {
        public final List<String> seen = new ArrayList<>();

        @Override
        public void initialize(Context context) {
            seen.add("initialize");
        }

        @Override
        public void onExit() {
            seen.add("exit");
        }

        @Override
        public void onGamePaused(Activity activity) {
            seen.add("paused");
        }

        @Override
        public void onGameResumed(Activity activity) {
            seen.add("resumed");
        }

        @Override
        public void onPayed(int amount, int registerTime, PayChannel payChannel) {
            seen.add("payed " + amount);
        }

        @Override
        public void onRegister() {
            seen.add("register");
        }
    }

    /**
     * The order matters, because AppStartTest compares this array with the requested permissions
     * using assertArrayEquals.
     */
    public static final String[] STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
