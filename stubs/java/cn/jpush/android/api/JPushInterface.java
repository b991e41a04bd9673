package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the push service's client api: the actions and extras the app's receiver reads,
 * with values of its own, and the calls the app makes. The run delivers pushes by sending these
 * broadcasts itself.
 */
public class JPushInterface {
    private static final String TAG = "PushStandIn";

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.api.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.api.ACTION_CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.api.EXTRA_MSG_ID";
    public static final String EXTRA_RICHPUSH_FILE_PATH = "cn.jpush.android.api.EXTRA_RICHPUSH_FILE_PATH";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.api.EXTRA_CONNECTION_CHANGE";

    private static String registrationId;
    /** The message ids whose notification the player opened, as reported by the app. */
    public static final List<String> openedMessages = new ArrayList<>();
    /** How often the app asked for its registration id. */
    public static int registrationIdRequests;

    /**
     * Only makes a random local id. The JPush client's init starts its push service and registers
     * with the JPush server.
     */
    public static void init(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        }
        Log.d(TAG, "init, registration id " + registrationId);
    }

    public static String getRegistrationID(Context context) {
        registrationIdRequests++;
        return registrationId;
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        Log.d(TAG, "notification opened: " + msgId);
        openedMessages.add(msgId);
    }
}
