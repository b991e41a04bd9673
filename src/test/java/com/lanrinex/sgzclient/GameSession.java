/*
 * Runs the app interactively. MainActivity is set up under Robolectric against a local SDK server,
 * then each line from standard input is turned into a game or player action, run, and followed by
 * a report. command() parses a line into a Runnable before anything runs, so a malformed line only
 * prints an error. An exception from the action itself goes to the default uncaught-exception
 * handler. report() lets the looper and background work finish and starts any activity or service
 * the app asked for, repeating until nothing new starts. The toastsShown and dialogsShown counters
 * keep the output to new items.
 */
package com.lanrinex.sgzclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanrinex.sgzclient.sp.core.GameSP;
import com.lanrinex.sgzclient.sp.core.ServiceProvider;
import com.valmelor.sdk.KYGameSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServerStandIn;

/**
 * The run: the app under Robolectric against the server stand-in, played one command a line from
 * standard input. After each command the main looper and the background calls finish, then what
 * happened is printed; activities and services the app started are started, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSession {
    /**
     * Shared by the class; it is created before and stopped after the single play test.
     */
    private static SdkServerStandIn server;

    private Application app;
    private ActivityController<MainActivity> game;
    /**
     * Index of the next toast to print in Robolectric's shown-toast list, which only grows, so
     * each toast is printed once.
     */
    private int toastsShown;
    /**
     * Same as toastsShown, for the list of shown dialogs.
     */
    private int dialogsShown;

    @BeforeClass
    public static void startServer() throws Exception {
        // Both directories come from system properties; if either property is absent, new
        // File(null) throws a NullPointerException and the run does not start.
        server = new SdkServerStandIn(new File(System.getProperty("server.answers")),
                new File(System.getProperty("server.files")));
        // Set here, before play() builds MainActivity, so the SDK sends its calls to this server.
        System.setProperty("valmelor.sdk.baseUrl", server.address() + "/");
        System.out.println("[run] server stand-in at " + server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void play() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("[run] MainActivity started; the player allows the permissions");
        // The grant comes before the first report, so that report already shows what the app does
        // once it has its permissions.
        AppTesting.grantPermissions(game.get());
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        System.out.println("[run] ready: type a command (README lists them), quit to end");
        // The loop ends at the end of input as well as on quit.
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            // Trimming and splitting a blank line gives a single empty word, which is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            if (words[0].equals("quit")) {
                break;
            }
            Runnable act;
            // Missing words and non-numeric numbers surface as RuntimeExceptions from command()
            // and are printed without running anything.
            try {
                act = command(words);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
                continue;
            }
            try {
                act.run();
            } catch (RuntimeException e) {
                // as on a device: the thread's uncaught-exception handler gets it
                System.out.println("[uncaught] " + e);
                // Hands the exception to whatever default handler is installed at that moment, so
                // the app's own handling of a crash takes place.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
            // Runs after every command, including one that threw.
            report();
        }
    }

    /** The game's or the player's act that a command stands for; its words are read here, before it runs. */
    private Runnable command(String[] w) {
        // GameSP.sp is read when the line is parsed, so the action uses the provider that is
        // current at that moment.
        ServiceProvider sp = GameSP.sp;
        switch (w[0]) {
            case "login":
                return sp::login;
            case "logout":
                return sp::logout;
            case "enter": {
                // The words are serverId, serverName, roleId, roleName and level in w[1]..w[5].
                // For example, enter 3 S3 r9 Hero 12 sets the server name S3 and enters role r9 at
                // level 12.
                int serverId = Integer.parseInt(w[1]), level = Integer.parseInt(w[5]);
                String serverName = w[2], roleId = w[3], roleName = w[4];
                return () -> {
                    sp.m_ServerName = serverName;
                    // The server name is stored on the provider first; a later recharge reads it
                    // back from there.
                    sp.userEnterGame(serverId, roleName, roleId, level);
                };
            }
            case "levelup": {
                String level = w[1];
                // The level is passed both as the typed text and as its int value. Parsing here
                // rejects a non-number before anything runs.
                int grade = Integer.parseInt(level);
                return () -> sp.charLevelUp("", level, grade);
            }
            case "recharge": {
                int serverId = Integer.parseInt(w[1]), price = Integer.parseInt(w[2]), chargeId = Integer.parseInt(w[3]);
                String roleId = w[4], roleName = w[5];
                // m_ServerName is read when the recharge runs, so it is the name from the most
                // recent enter.
                return () -> sp.recharge(serverId, price, chargeId, roleId, roleName, "", sp.m_ServerName, "");
            }
            case "realname":
                return KYGameSdk::launchRealnameAuth;
            case "back":
                // game.get() is evaluated now, at parse time; the bound activity's onBackPressed
                // runs later.
                return game.get()::onBackPressed;
            case "pause":
                return game::pause;
            case "resume":
                return game::resume;
            case "dialog":
                // The latest dialog is looked up at parse time and its button is clicked when the
                // action runs. Any second word other than positive picks the negative button, and
                // a missing second word fails as a parse error.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    return ((AlertDialog) dialog).getButton(w[1].equals("positive")
                            ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)::performClick;
                }
                return () -> System.out.println("[run] no dialog is showing");
            case "push":
                // The intent is built at parse time, so an unknown push kind is printed as an
                // error instead of being run.
                Intent intent = push(w);
                return () -> app.sendBroadcast(intent);
            default:
                return () -> System.out.println("[run] unknown command: " + w[0]);
        }
    }

    /** What a push service sends: push regid|message|notification|opened|richpush|connection … */
    private static Intent push(String[] w) {
        // The optional third word is the extras for a message push; absent, it is empty.
        String extras = w.length > 3 ? w[3] : "";
        switch (w[1]) {
            case "regid":
                return new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, w[2]);
            case "message":
                return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                        .putExtra(JPushInterface.EXTRA_MESSAGE, w[2]).putExtra(JPushInterface.EXTRA_EXTRA, extras);
            case "notification":
                return new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                        .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, Integer.parseInt(w[2]));
            case "opened":
                // opened takes a message id, then an optional message and optional extras, each
                // defaulting to empty.
                return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_MSG_ID, w[2])
                        .putExtra(JPushInterface.EXTRA_MESSAGE, w.length > 3 ? w[3] : "")
                        .putExtra(JPushInterface.EXTRA_EXTRA, w.length > 4 ? w[4] : "");
            case "richpush":
                return new Intent(JPushInterface.ACTION_RICHPUSH_CALLBACK).putExtra(JPushInterface.EXTRA_EXTRA, w[2]);
            case "connection":
                return new Intent(JPushInterface.ACTION_CONNECTION_CHANGE)
                        .putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, Boolean.parseBoolean(w[2]));
            default:
                throw new IllegalArgumentException("push kinds: regid message notification opened richpush connection");
        }
    }

    /** Lets everything finish, then prints toasts, dialogs and what the app started. */
    private void report() {
        // Lets the main looper and background calls finish first, so everything the last command
        // caused is visible.
        AppTesting.settle();
        printToasts();
        boolean started = true;
        // Loops again whenever something was started, because a started activity or service may
        // start more.
        while (started) {
            started = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() == null) {
                    continue; // the system's permission screen, answered by the player above
                }
                System.out.println("[activity] " + intent.getComponent().getClassName() + extrasOf(intent));
                // classOf gives null when the component's class is not on this classpath; such
                // intents are printed but not started.
                Class<?> type = classOf(intent);
                if (type != null && Activity.class.isAssignableFrom(type)) {
                    // setup() takes the activity through create, start and resume with the intent
                    // the app sent.
                    Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
                    started = true;
                }
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("[service] " + intent.getComponent().getClassName() + extrasOf(intent)
                        + (intent.getData() != null ? " " + intent.getData() : ""));
                Class<?> type = classOf(intent);
                if (type != null && Service.class.isAssignableFrom(type)) {
                    // Creates the service, then delivers its first start command with flags 0 and
                    // start id 1.
                    Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
                    started = true;
                }
            }
            // Stopped services are only printed.
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                System.out.println("[service stopped] " + intent.getComponent().getClassName());
            }
            // Settles again only after new starts, so the loop ends after a pass that started
            // nothing.
            if (started) {
                AppTesting.settle();
                printToasts();
            }
        }
        // Dialogs are printed once, after all rounds; any dialog closed by then is marked as
        // closed.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            printDialog(dialogs.get(dialogsShown));
        }
    }

    private void printToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            // The toast's text is read by reflection from the shadow's text field.
            System.out.println("[toast] " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
    }

    private static void printDialog(Dialog dialog) {
        StringBuilder text = new StringBuilder("[dialog]");
        if (dialog instanceof ProgressDialog) {
            // A progress dialog prints only its message.
            text.append(" ").append(shadowOf((ProgressDialog) dialog).getMessage());
        } else if (dialog instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) dialog;
            text.append(" ").append(shadowOf(alert).getTitle()).append(": ").append(shadowOf(alert).getMessage());
            for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = alert.getButton(which);
                // Buttons that are absent or have empty labels are left out, so a one-button
                // dialog prints only that button.
                if (button != null && button.getText().length() > 0) {
                    text.append(which == DialogInterface.BUTTON_POSITIVE ? " [positive: " : " [negative: ")
                            .append(button.getText()).append("]");
                }
            }
        }
        System.out.println(text.append(dialog.isShowing() ? "" : " (closed)"));
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the component's class by its name from this test classpath.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[run] (no class " + intent.getComponent().getClassName() + " here)");
            return null;
        }
    }

    /**
     * Each extra is printed as key=value, each with a leading space. An intent without extras
     * yields the empty string.
     */
    private static String extrasOf(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(" ").append(key).append("=").append(extras.get(key));
        }
        return text.toString();
    }
}
