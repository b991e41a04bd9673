/*
 * Checks the game's logout after a login. Observers of LogoutAwareObservable are told exactly
 * once, the SDK's login is cleared and the heartbeat and trial services are stopped. The logout
 * toast is shown, and the game gets message 1002 after the earlier 1001.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.internal.LogoutAwareObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    @Test
    public void logoutTellsObserversClearsTheSessionAndStopsServices() {
        Application app = RuntimeEnvironment.getApplication();
        AppTesting.startGame();
        AppTesting.login();
        List<Object> told = new ArrayList<>();
        // Records each notification, so the count shows the observers were told once.
        LogoutAwareObservable.INSTANCE.addObserver((observable, arg) -> told.add(observable));
        // Empties the queue of stop requests made during start and login.
        while (shadowOf(app).getNextStoppedService() != null) {
            // only what the logout stops counts
        }

        GameSP.sp.logout();
        // Runs whatever the logout posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, told.size());
        assertFalse(KYGameSdk.isLogged());
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.contains("com.valmelor.sdk.plugin.base.service.HeartbeatService"));
        assertTrue(stopped.contains("com.valmelor.sdk.plugin.base.service.TrialService"));
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
        // The engine got the login code and then the logout code, in that order.
        assertEquals(Arrays.asList(1001, 1002), AppTesting.gameMessageCodes());
    }
}
