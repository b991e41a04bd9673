/*
 * Displays the message text from the launching intent's extras in a plain full-screen TextView.
 * The view stays empty when the intent has no extras or no message.
 */
package com.lanrinex.sgzclient.sp.MXK;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

/**
 * Shows the pushed message whose notification the player opened.
 */
public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            text.setText(extras.getString(JPushInterface.EXTRA_MESSAGE, ""));
        }
        setContentView(text);
    }
}
