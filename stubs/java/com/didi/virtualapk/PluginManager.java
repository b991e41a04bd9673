package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the plug-in framework: it reads a plug-in APK's package and version and keeps it as
 * loaded; it runs no plug-in code (the plug-ins' classes are stand-ins on the app's class path).
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static PluginManager instance;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new ConcurrentHashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    public static synchronized PluginManager getInstance(Context base) {
        if (instance == null) {
            instance = new PluginManager(base);
        }
        return instance;
    }

    public void init() {
        Log.d(TAG, "init");
    }

    public void loadPlugin(File apk, boolean isBase) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        if (info == null) {
            throw new IllegalArgumentException("Not a plugin apk: " + apk);
        }
        plugins.put(info.packageName, new LoadedPlugin(apk, info.packageName, info.versionCode));
        Log.d(TAG, "loaded " + info.packageName + " version " + info.versionCode);
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }
}
