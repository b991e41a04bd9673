/*
 * Walks the back-button exit flow. A back press opens the exit guide, whose dialog does nothing on
 * the negative button. On the positive button it fires the exit event, records an exit stat and
 * stops the SDK's heartbeat and plug-in services. A test receiver registered ahead of the game's
 * throws ExitStopped once it has recorded the event, so the exception comes out of the looper and
 * the test can inspect the state.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.internal.PluginHostFactory;
import com.valmelor.sdk.plugin.base.ui.ExitGameGuideActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    /** Stops the exit before the game's own receiver ends the process. */
    static class ExitStopped extends RuntimeException {
    }

    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    @Test
    public void backPressedAsksThePlayerAndExitsOnConfirmation() {
        Application app = RuntimeEnvironment.getApplication();
        AppTesting.Events events = new AppTesting.Events() {
            @Override
            public void onExitGame() {
                super.onExitGame();
                throw new ExitStopped();
            }
        };
        KYGameSdk.registerEventsReceiver(events); // before the game's own
        MainActivity game = AppTesting.startGame();
        AppTesting.Stats stats = new AppTesting.Stats();
        // Stats added to the plug-in host collect event names; the last one must be the exit.
        PluginHostFactory.newInstance().create().addEventStats(stats);

        game.onBackPressed();
        AppTesting.open(ExitGameGuideActivity.class);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        // The guide's dialog must carry the expected exit title.
        assertEquals("退出游戏", shadowOf(guide).getTitle().toString());
        guide.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the negative click posted; no exit event may have reached the
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.seen.isEmpty());

        game.onBackPressed();
        AppTesting.open(ExitGameGuideActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() rethrows the receiver's ExitStopped; catching it here lets the assertions that
        // follow run.
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ExitStopped expected) {
            // the game's receiver, next in line, would end the process here
        }
        assertEquals("exit", events.seen.get(0));
        // The exit stat must be the latest one recorded, whatever came before it.
        assertEquals("exit", stats.seen.get(stats.seen.size() - 1));
        List<String> stopped = new ArrayList<>();
        // Drains every stop request the app made, so the order of stops does not matter to the
        // contains checks.
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.contains("com.valmelor.sdk.plugin.base.service.HeartbeatService"));
        assertTrue(stopped.contains("com.didi.virtualapk.delegate.LocalService"));
    }
}
