/*
 * Checks that the SDK's HTTP logging writes request lines while its log is on, and writes nothing
 * after KYGameSdk.setLogEnabled(false). The update check made at start-up is the logged request. A
 * second version check, made after the log is turned off, must leave the OkHttp tag empty.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.internal.http.HttpServiceFactory;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The SDK logs its requests while its log is on, as the app turns it on at start. */
@RunWith(RobolectricTestRunner.class)
public class HttpLoggingTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
    }

    @Test
    public void requestsAreLoggedOnlyWhileTheLogIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's own update check, made at start
        AppTesting.idleUntil("the plug-ins to load", () -> AppTesting.pluginsLoaded(app));
        // The expected log line is the arrow, the method and the full URL of the update check.
        String update = "--> POST " + server.url("/Auth/updategame_v5");
        assertTrue(ShadowLog.getLogsForTag("OkHttp").stream().anyMatch(item -> item.msg.equals(update)));

        KYGameSdk.setLogEnabled(false);
        // Clearing after turning the log off means any OkHttp line found later can only come from
        // the new call.
        ShadowLog.clear();
        // The call runs off the main thread; get() waits for it and rethrows any failure wrapped
        // in an ExecutionException.
        int code = CompletableFuture.supplyAsync(() -> {
            try {
                return HttpServiceFactory.INSTANCE.getApiService().checkVersion(Collections.emptyMap()).execute().code();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).get();
        // The call does reach the server and gets its answer back, so the empty log is not the
        // result of a failed call.
        assertEquals(500, code);
        assertTrue(ShadowLog.getLogsForTag("OkHttp").isEmpty());
    }
}
