/*
 * Drives UpdateChecker directly, with a bare Activity, to check the prompt's rules. A forced
 * update gives a non-cancelable dialog whose negative button sends an exit event, and an optional
 * one can be dismissed without any event. No dialog appears for an empty address or for version 1.
 * prompt() installs an answer and waits for either callback of fetchUpdateInfo. It then attaches
 * an activity and returns the dialog that appeared, if any.
 */
package com.valmelor.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lanrinex.sgzclient.AppTesting;
import com.valmelor.sdk.KYGameSdk;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update prompt's rules, on an activity of its own (no game, so nothing ends the process). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    /**
     * Returns null when the latest dialog is the same one as before the call, since ShadowDialog
     * keeps the last dialog across prompts.
     */
    private static Dialog prompt(String answer) {
        AppTesting.answers.put("/Auth/updategame_v5", answer);
        Dialog before = ShadowDialog.getLatestDialog();
        Application app = RuntimeEnvironment.getApplication();
        UpdateChecker checker = new UpdateChecker(app);
        // A one-element array lets the lambdas set the flag; either callback counts as the answer
        // having arrived.
        boolean[] answered = {false};
        checker.fetchUpdateInfo(code -> {
            answered[0] = true;
            return Unit.INSTANCE;
        }, plugins -> {
            answered[0] = true;
            return Unit.INSTANCE;
        });
        AppTesting.idleUntil("the update answer", () -> answered[0]);
        // The activity is attached only after the answer has arrived, so this attachment is what
        // brings up any dialog.
        checker.attachActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Dialog shown = ShadowDialog.getLatestDialog();
        return shown == before ? null : shown;
    }

    @Test
    public void forcedUpdateExitsOnRefusalAndNoDialogWithoutANewerVersionOrAddress() {
        AppTesting.Events events = new AppTesting.Events();
        KYGameSdk.registerEventsReceiver(events);

        AlertDialog forced = (AlertDialog) prompt(AppTesting.updateAnswer(2, "http://127.0.0.1/g.apk", 1));
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("退出游戏", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        forced.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Refusing a forced update sends 'exit' as the first event.
        assertEquals("exit", events.seen.get(0));

        AlertDialog optional = (AlertDialog) prompt(AppTesting.updateAnswer(2, "http://127.0.0.1/g.apk", 0));
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(optional.isShowing());
        // Still one event: dismissing the optional update adds none.
        assertEquals(1, events.seen.size());

        // Version 2 with an empty address, then version 1 with an address, each give no new
        // dialog.
        assertSame(null, prompt(AppTesting.updateAnswer(2, "", 0)));
        assertSame(null, prompt(AppTesting.updateAnswer(1, "http://127.0.0.1/g.apk", 0)));
    }
}
