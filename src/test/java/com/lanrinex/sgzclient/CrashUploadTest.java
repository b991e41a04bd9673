/*
 * Checks that an exception escaping a thread is uploaded to the crash endpoint as a
 * Base64-wrapped, URL-encoded stack trace with the app version, and is then passed on to the
 * handler that was in place before. The server answers the crash path with a body of null, and the
 * static list records what that earlier handler receives.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {
    /**
     * Written by the earlier handler on the crashing thread. It is read only after join(), which
     * makes those writes visible to the assertions.
     */
    private static final List<Throwable> before = new ArrayList<>();
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
        // Gives the upload an answer, so the app's crash call completes instead of failing.
        AppTesting.answers.put("/Auth/crash_base64", AppTesting.ok("null"));
        // the handler that was there before the app started
        Thread.setDefaultUncaughtExceptionHandler((thread, tr) -> before.add(tr));
    }

    @Test
    public void uncaughtExceptionIsUploadedThenHandedOn() throws Exception {
        IllegalStateException crash = new IllegalStateException("the gate fell");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // join() waits until the whole handler chain has run on the dying thread before the test
        // looks for the upload.
        thread.join();

        Map<String, String> fields = AppTesting.fields(AppTesting.decryptedQuery(AppTesting.take(server, "/Auth/crash_base64")));
        // Reverses the upload's encoding in order: first Base64 without line wraps, then
        // URL-decoding of the resulting UTF-8 text.
        String trace = URLDecoder.decode(new String(Base64.decode(fields.get("crash_log"), Base64.NO_WRAP), "UTF-8"), "UTF-8");
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: the gate fell"));
        assertEquals("6.9.0", fields.get("version"));
        assertEquals(1, before.size());
        assertSame(crash, before.get(0));
        assertEquals(2, server.getRequestCount()); // the update check, and one upload
    }
}
