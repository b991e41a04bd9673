package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.util.Preferences;

import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
    }

    @Test
    public void deviceIsActivatedOnceTheServerAcceptsIt() throws Exception {
        MainActivity game = AppTesting.startGame();
        // the permission flow ran the startup: OAID, then activation, which the server refuses
        Map<String, String> fields = AppTesting.fields(AppTesting.decryptedQuery(AppTesting.take(server, "/Auth/activate")));
        assertEquals("fffffffffffffff", fields.get("device"));
        assertTrue(fields.containsKey("mac") && fields.containsKey("emulator") && fields.containsKey("android_id"));
        // Wi-Fi gives only the placeholder address, so the other sources are tried
        assertNotEquals("02:00:00:00:00:00", fields.get("mac"));
        AppTesting.settle();
        // A refused activation leaves the flag unset, so the next permission flow asks again.
        assertFalse(Preferences.getBoolean("ACTIVATED"));

        // the next start asks again, and the server accepts, with no data
        AppTesting.answers.put("/Auth/activate", AppTesting.ok("null"));
        KYGameSdk.requestPermissions(game);
        AppTesting.take(server, "/Auth/activate");
        AppTesting.idleUntil("the activation", () -> Preferences.getBoolean("ACTIVATED"));

        // Once ACTIVATED is set, a further permission flow sends no request at all.
        int requests = server.getRequestCount();
        KYGameSdk.requestPermissions(game);
        AppTesting.settle();
        assertEquals(requests, server.getRequestCount());
    }
}
