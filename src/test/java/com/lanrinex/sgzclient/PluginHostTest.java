/*
 * Builds one game activity and checks what the plug-in host reports of the app (id, key, channel
 * and main activity). It also checks that stats and floater callbacks arrive in a fixed order. The
 * anonymous stats and the RecordingFloater write to one shared calls list. The final assertion
 * therefore checks how their calls interleave across registration, login, floater use, logout and
 * pause.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.valmelor.sdk.internal.PluginHost;
import com.valmelor.sdk.internal.PluginHostFactory;
import com.valmelor.sdk.internal.floater.Floater;
import com.valmelor.sdk.internal.stats.AbstractEventStats;
import com.valmelor.sdk.plugin.login.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host api that the plug-ins get. One test: the SDK keeps the first MainActivity of the
 * process, so a second test's game would not be the one it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostTest {
    /**
     * One instance list shared by the stats and the floater, so a single assertion can check the
     * order of calls from both.
     */
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    /**
     * An inner (non-static) class, so it can append to the test's calls list; it also keeps the
     * activity it was shown on.
     */
    private class RecordingFloater implements Floater {
        Activity shownOn;

        @Override public void show(Activity activity) { shownOn = activity; calls.add("show"); }
        @Override public void hide() { calls.add("hide"); }
        @Override public void toggle() { calls.add("toggle"); }
        @Override public void update() { calls.add("update"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
    }

    @Test
    public void pluginsSeeTheGamesAccountAndDriveItsFloaterAndStats() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        AppTesting.allowPermissions(game.get());
        PluginHost host = PluginHostFactory.newInstance().create();
        assertEquals(10000, host.getAppId());
        assertEquals("sample-app-key", host.getAppKey());
        assertEquals("1", host.getChannelId());
        assertSame(game.get(), host.getMainActivity());

        // Only initialize, onRegister and onGamePaused are overridden, so a resume or any other
        // event never reaches calls.
        host.addEventStats(new AbstractEventStats() {
            @Override public void initialize(Context context) { calls.add("stats initialize"); }
            @Override public void onRegister() { calls.add("stats register"); }
            @Override public void onGamePaused(Activity activity) { calls.add("stats paused"); }
        });
        // addEventStats initializes the stats at once, before any other event is recorded.
        assertEquals(Arrays.asList("stats initialize"), calls);
        host.onNewRegisterUser();

        RecordingFloater floater = new RecordingFloater();
        host.setFloaterImpl(floater);
        // Login starts LoginActivity through the application; building it with the started intent
        // runs its lifecycle, after which the floater is expected on the game's activity rather
        // than on the login one.
        GameSP.sp.login();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertSame(game.get(), floater.shownOn);
        // update and toggle reach the floater while logged in, giving 'update' then 'toggle'.
        host.updateFloater();
        host.toggleFloater();
        GameSP.sp.logout();
        // the floater is dropped on logout
        host.toggleFloater();
        // The pause reaches the stats, but not the floater, which logout dropped.
        game.pause();
        // Only one 'toggle' appears because the second came after logout's 'hide', and no floater
        // 'pause' appears, while 'stats paused' still does.
        assertEquals(Arrays.asList("stats initialize", "stats register", "show", "update", "toggle",
                "hide", "stats paused"), calls);
    }
}
