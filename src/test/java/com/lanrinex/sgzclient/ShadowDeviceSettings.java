/*
 * A Robolectric shadow for Settings.Secure that returns a fixed Android id when the simulated
 * settings hold none, and passes every other lookup through unchanged.
 */
package com.lanrinex.sgzclient;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The simulated device's settings, which have an Android id as every real device's do.
 */
@Implements(Settings.Secure.class)
public class ShadowDeviceSettings extends ShadowSettings.ShadowSecure {
    static final String ANDROID_ID = "5e1f0a77c0ffee42";

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        String value = ShadowSettings.ShadowSecure.getString(resolver, name);
        // Falls back only when the stored value is null, so a test that sets an Android id still
        // sees its own.
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
    }
}
