/*
 * Checks that a newer version from the update check shows an update dialog once MainActivity is
 * up. It then checks that the positive button starts the upgrade service with the download address
 * and version code, and sends no game messages. The server's dispatcher is wrapped, so the update
 * answer waits on a latch that the test releases only after the activity is built.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    /**
     * The address is never fetched; it only has to come back unchanged as the service intent's
     * data.
     */
    private static final String URL = "http://127.0.0.1/game-2.apk";

    /** Holds the version answer back until MainActivity is up, so the prompt comes from the answer. */
    private static final CountDownLatch held = new CountDownLatch(1);

    @BeforeClass
    public static void startServer() throws Exception {
        MockWebServer server = AppTesting.startServer();
        // The last argument, 0, gives the dismissible prompt, as UpdateCheckerTest shows against
        // 1.
        AppTesting.answers.put("/Auth/updategame_v5", AppTesting.updateAnswer(2, URL, 0));
        // The original dispatcher is kept, so every request, the held one included, is still
        // answered by it.
        Dispatcher answers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().equals("/Auth/updategame_v5")) {
                    // This blocks the server's thread, not the test's; every other path passes
                    // straight through.
                    held.await();
                }
                return answers.dispatch(request);
            }
        });
    }

    @Test
    public void newerVersionIsOfferedAndUpdateStartsTheUpgradeService() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Released only after setup, so the answer arrives with MainActivity already in place.
        held.countDown();
        AppTesting.allowPermissions(game);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No service has started yet; the upgrade starts only from the button.
        assertNull(shadowOf(app).getNextStartedService());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(app).getNextStartedService();
        assertEquals("com.valmelor.sdk.plugin.base.service.VersionUpgradeService",
                upgrade.getComponent().getClassName());
        assertEquals(URL, upgrade.getDataString());
        assertEquals(2, upgrade.getIntExtra("VERSION_CODE", 0));
        assertFalse(dialog.isShowing());
        // The update goes to the service, and the game receives no message for it.
        assertTrue(AppTesting.gameMessageCodes().isEmpty());
    }
}
