/*
 * Checks login while the plug-ins are not yet loaded. The game's login shows a loading dialog,
 * waits for the login plug-in, then opens its activity and signs the player in. The game engine is
 * told with message code 1001 and the user id. A second login while logged in answers the game
 * again at once, without starting any activity.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.plugin.login.LoginActivity;

import game.engine.GameEngine;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
        // the update check has no version info, so the plug-ins load only when the game logs in
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.ok("null"));
    }

    @Test
    public void loginWaitsForThePluginsThenSignsThePlayerIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the plug-ins are not loaded yet: the player sees the loading dialog
        GameSP.sp.login();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // The loading dialog must show the expected loading message.
        assertEquals("资源加载中……", shadowOf((ProgressDialog) loading).getMessage());

        // The dialog closing marks the login plug-in as ready; idleUntil keeps idling until that
        // happens.
        AppTesting.idleUntil("the login plug-in", () -> !loading.isShowing());
        AppTesting.open(LoginActivity.class);
        // The user id is read from the SDK's logged user once the login activity has run.
        String userId = KYGameSdk.getLoggedUser().getUserId();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The engine's first message is the login code, carrying that same user id.
        assertEquals(1001, GameEngine.messages.get(0).code);
        assertEquals(userId, GameEngine.messages.get(0).text);

        // logged in: the game's login answers again without a new sign-in
        GameSP.sp.login();
        shadowOf(Looper.getMainLooper()).idle();
        // The second login starts no activity.
        assertNull(AppTesting.nextStarted());
        assertEquals(Arrays.asList(1001, 1001), AppTesting.gameMessageCodes());
        assertEquals(userId, GameEngine.messages.get(1).text);
        // The loading dialog does not come back for a player who is already logged in.
        assertFalse(loading.isShowing());
    }
}
