package com.didi.virtualapk.internal;

/** Stand-in for the plug-in framework's loaded plug-in: its package and version. */
public class LoadedPlugin {
    private final String packageName;
    private final int versionCode;

    public LoadedPlugin(String packageName, int versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
