package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * Stand-in for the device identifier service: this device supports no identifier, which it tells
 * the listener at once.
 */
public class MdidSdkHelper {
    /** The code returned when the device is not supported. */
    public static final int DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return DEVICE_NOSUPPORT;
    }
}
