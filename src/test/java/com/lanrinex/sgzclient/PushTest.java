/*
 * Sends push-library broadcasts to the application and checks which of them become game messages
 * while MainActivity is in the foreground. It also checks that a connection change asks for the
 * registration id again. Finally, it checks that an opened notification is reported and its text
 * is shown in PushActivity. Each push idles the main looper, so the receiver has run before any
 * assertion.
 */
package com.lanrinex.sgzclient;

import static cn.jpush.android.api.JPushInterface.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.lanrinex.sgzclient.sp.MXK.PushActivity;

import game.engine.GameEngine;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pushes reach the app as broadcasts to its receiver, which hands them on to the game. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JSON extras; the first test also sends empty and non-JSON extras so the three can be
     * compared.
     */
    private static final String EXTRAS = "{\"event\":\"siege\"}";

    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    /**
     * Idling the main looper after the broadcast makes sure it has been delivered before push
     * returns.
     */
    private static void push(String action, Bundle extras) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fixed text is what PushActivity is expected to display later.
     */
    private static Bundle message(String extra) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE, "The siege begins");
        bundle.putString(EXTRA_EXTRA, extra);
        return bundle;
    }

    private static List<String> gameMessages() {
        // GameEngine.messages is static and shared by the run, so the first test clears it before
        // pushing.
        return GameEngine.messages.stream().map(Object::toString).collect(Collectors.toList());
    }

    @Test
    public void pushesReachTheGameWhileItIsInTheForeground() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        AppTesting.allowPermissions(game.get());
        // Cleared after setup, so messages sent during startup do not count.
        GameEngine.messages.clear();
        push(ACTION_MESSAGE_RECEIVED, message(EXTRAS));
        // extras that are empty or not JSON are forwarded as they are
        push(ACTION_MESSAGE_RECEIVED, message(""));
        push(ACTION_MESSAGE_RECEIVED, message("siege"));
        Bundle notification = new Bundle();
        // 42 only has to come back in the expected '3103 42' message.
        notification.putInt(EXTRA_NOTIFICATION_ID, 42);
        push(ACTION_NOTIFICATION_RECEIVED, notification);
        push(ACTION_RICHPUSH_CALLBACK, message(EXTRAS));
        // The message pushed after the pause is absent from the expected list: five pushes before
        // the pause give five entries, each action with its own code (3102 message, 3103
        // notification with its id, 3105 rich-push callback).
        game.pause();
        push(ACTION_MESSAGE_RECEIVED, message(EXTRAS));
        assertEquals(Arrays.asList("3102 " + EXTRAS, "3102 ", "3102 siege", "3103 42", "3105 " + EXTRAS),
                gameMessages());

        // The count is read first because it accumulates over the run; exactly one more request is
        // expected.
        int requests = registrationIdRequests;
        Bundle connection = new Bundle();
        connection.putBoolean(EXTRA_CONNECTION_CHANGE, true);
        push(ACTION_CONNECTION_CHANGE, connection);
        assertEquals(requests + 1, registrationIdRequests);
    }

    @Test
    public void anOpenedNotificationIsReportedAndItsMessageShown() {
        Application app = RuntimeEnvironment.getApplication();
        // No game activity is built here, yet the opened notification still starts PushActivity.
        Bundle opened = message(EXTRAS);
        opened.putString(EXTRA_MSG_ID, "msg-7");
        push(ACTION_NOTIFICATION_OPENED, opened);

        // The message id of the opened notification is what gets reported.
        assertEquals(Arrays.asList("msg-7"), openedMessages);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(EXTRAS, shown.getStringExtra(EXTRA_EXTRA));
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, shown).setup().get();
        // PushActivity's content view is a TextView holding the message text from the pushed
        // bundle.
        assertEquals("The siege begins", ((TextView) shadowOf(activity).getContentView()).getText().toString());
    }
}
