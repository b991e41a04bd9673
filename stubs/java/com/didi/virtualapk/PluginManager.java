package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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

    /**
     * Reads only the package and version and ignores isBase. VirtualAPK's loadPlugin also loads
     * the plug-in's classes and resources.
     */
    public void loadPlugin(File apk, boolean isBase) throws IOException {
        // Robolectric keeps each archive it has read by its path, so a plug-in replaced at the same
        // path would read as the old one: read a copy at a new path.
        File copy = File.createTempFile("plugin", ".apk", context.getCacheDir());
        Files.copy(apk.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(copy.getPath(), 0);
        copy.delete();
        if (info == null) {
            throw new IllegalArgumentException("Not a plugin apk: " + apk);
        }
        plugins.put(info.packageName, new LoadedPlugin(info.versionCode));
        Log.d(TAG, "loaded " + info.packageName + " version " + info.versionCode);
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return packageName == null ? null : plugins.get(packageName);
    }
}
