package com.valmelor.sdk.plugin.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Stand-in for the base plug-in's upgrade service: it says what it would download and install.
 */
public class VersionUpgradeService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String message = "下载并安装新版本 " + intent.getIntExtra("VERSION_CODE", 0) + "：" + intent.getData();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
