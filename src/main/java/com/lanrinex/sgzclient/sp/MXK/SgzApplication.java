/*
 * Starts the push and game SDKs at application level, before any activity: attachBaseContext hands
 * the base context to KYGameSdk, and onCreate initializes JPush, enables SDK logging, then
 * initializes KYGameSdk.
 */
package com.lanrinex.sgzclient.sp.MXK;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valmelor.sdk.KYGameSdk;

public class SgzApplication extends Application {
    private static final String TAG = "JPush";
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        KYGameSdk.attachBaseContext(base);
    }
    
    @Override
    public void onCreate() {
        Log.d(TAG, "[ExampleApplication] onCreate");
        super.onCreate();
        JPushInterface.init(this);
        KYGameSdk.setLogEnabled(true);
        KYGameSdk.initialize(this);
    }
}
