package com.didi.virtualapk.internal;

import java.io.File;

/** Stand-in for the plug-in framework's loaded plug-in: its APK, package and version. */
public class LoadedPlugin {
    private final File location;
    private final String packageName;
    private final int versionCode;

    public LoadedPlugin(File location, String packageName, int versionCode) {
        this.location = location;
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public File getLocation() {
        return location;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
