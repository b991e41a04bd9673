package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the install-channel reader: it finds no channel, so the APK comment and the
 * default decide.
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
