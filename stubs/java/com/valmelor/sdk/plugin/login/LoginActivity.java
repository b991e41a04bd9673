package com.valmelor.sdk.plugin.login;

import android.app.Activity;
import android.os.Bundle;

import com.valmelor.sdk.UserInfo;
import com.valmelor.sdk.internal.PluginHostFactory;

import java.util.UUID;

/**
 * Stand-in for the login plug-in's screen (the sign-in service is not here): the player signs in
 * as one account, and the host is told.
 */
public class LoginActivity extends Activity {
    private static final String USER_ID = "player-" + UUID.randomUUID().toString().substring(0, 8);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = new UserInfo(USER_ID, UUID.randomUUID().toString(), USER_ID, false, 0,
                (int) (System.currentTimeMillis() / 1000));
        PluginHostFactory.newInstance().create().onLoginSuccess(user);
        finish();
    }
}
