package com.valmelor.sdk.plugin.base.ui;

import android.app.Activity;
import android.os.Bundle;

import com.valmelor.sdk.internal.PluginHostFactory;

/**
 * Stand-in for the base plug-in's real-name check (no such service is here): the player passes
 * as an adult.
 */
public class RealNameAuthActivity extends Activity {
    private static final int AGE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginHostFactory.newInstance().create().onRealnameAuthSuccess(AGE, true);
        finish();
    }
}
