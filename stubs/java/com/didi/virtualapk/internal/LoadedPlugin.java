package com.didi.virtualapk.internal;

/** Stand-in for the plug-in framework's loaded plug-in: its version. */
public class LoadedPlugin {
    private final int versionCode;

    public LoadedPlugin(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
