/*
 * Checks login when the server's plug-in list names only base and pay. The login fails with a
 * toast; no activity starts, the SDK stays logged out and the game engine gets no message.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.internal.plugin.PluginChecker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginWithoutPluginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
        // the server's plug-in list has no login plug-in
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.ok("{\"version_code\":1,\"plugins\":["
                + "{\"version\":1,\"filename\":\"base\",\"path\":\"\",\"md5\":\"\"},"
                + "{\"version\":1,\"filename\":\"pay\",\"path\":\"\",\"md5\":\"\"}]}"));
    }

    @Test
    public void loginFailsWhenTheLoginPluginIsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for pay shows that the list has been processed, so the login plug-in is really
        // absent and not merely still loading.
        AppTesting.idleUntil("the listed plug-ins", () -> PluginChecker.INSTANCE.isPayInstalled(app));
        assertFalse(PluginChecker.INSTANCE.isLoginInstalled(app));

        GameSP.sp.login();
        // The failure is visible only as the toast text, so the test idles until that toast
        // appears.
        AppTesting.idleUntil("the login failure", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppTesting.nextStarted());
        assertFalse(KYGameSdk.isLogged());
        assertTrue(AppTesting.gameMessageCodes().isEmpty());
    }
}
