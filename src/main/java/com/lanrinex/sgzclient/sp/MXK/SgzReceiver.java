/*
 * Handles JPush broadcasts and routes each one by its intent action. Custom messages, received
 * notifications and rich-push callbacks go to the game through the shared provider in GameSP.sp as
 * messages 3102, 3103 and 3105. An opened notification starts PushActivity, and a connection
 * change asks JPush for the registration ID. Nothing is forwarded while GameSP.sp is null, and
 * custom messages are forwarded only while MainActivity.sIsForeground is true.
 */
package com.lanrinex.sgzclient.sp.MXK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanrinex.sgzclient.MainActivity;
import com.lanrinex.sgzclient.sp.core.GameSP;
import com.lanrinex.sgzclient.sp.core.ServiceProvider;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SgzReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    
    enum ELocalNotificationId
	{
		eln_resource,
		eln_Guner,
		eln_Cannon,
		eln_Plane,
		eln_Tank,
		eln_Trap
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle walks every extra and logs it before the action is routed.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Read once per broadcast; while no provider is set it is null, and the null checks below
        // then skip forwarding.
        ServiceProvider sp = GameSP.sp;
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The registration ID is only logged here; nothing is sent to the game.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                        
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // 仅在游戏处于前台时转发给游戏
            if (MainActivity.sIsForeground) {
            	// The game receives the raw extras JSON string, not the message body logged above.
            	String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (null != sp)
                	ServiceProvider.sendGameMessage(sp, 3102, extraStr);
             }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt returns 0 when the key is absent, so the game would then receive '0'.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            if (null != sp)
                ServiceProvider.sendGameMessage(sp, 3103, String.valueOf(notifactionId));
            
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Reports the open to JPush with its message ID before the activity is launched.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
            String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            //打开自定义的Activity
            Intent i = new Intent(context, PushActivity.class);
            // Copies every extra so PushActivity sees the same notification data.
            i.putExtras(bundle);
            // A receiver context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	String extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
        	String e_path = bundle.getString(JPushInterface.EXTRA_RICHPUSH_FILE_PATH);
            if (null != sp)
                ServiceProvider.sendGameMessage(sp, 3105, extraStr);

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            // getRegistrationID is given the activity, so it runs only once MainActivity.singleton
            // exists.
            if (null != MainActivity.singleton) {
                //主动获取RegistrationID
                JPushInterface.getRegistrationID(MainActivity.singleton);
            }
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one '\nkey:..., value:...' line per extra and reads each by its type: the
        // notification ID as an int, the connection flag as a boolean, and other keys as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string is logged and skipped, adding no line. For example,
                // extras '{"a":"1"}' add one line ending in '[a - 1]'.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON key becomes its own line under the same bundle key; if
                    // the JSON is malformed, the error is logged and any lines already added stay.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // getString returns null for a value that is not a string, so such an extra prints
                // as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
