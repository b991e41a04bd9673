/*
 * Wraps the MSA identifier SDK to obtain the device OAID. initMsaSdk and requestOaid only call
 * into the SDK on Android Q (API 29) or newer, and on older versions requestOaid reports null at
 * once. The result is delivered through OaidCallback, with null when the supplier is missing or
 * unsupported.
 */
package com.valmelor.sdk.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * OAID 客户端
 */
public final class OaidClient {

    private static final String TAG = "OAIDClient";

    /**
     * Errors from the native entry point are logged and swallowed, so callers continue without it.
     */
    public static void initMsaSdk(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                JLibrary.InitEntry(context);
            }
        } catch (Exception exception) {
            Log.e(TAG, "初始化MSA SDK 失败", exception);
        }
    }

    public static void requestOaid(Context context, OaidCallback callback) {
        // 获取oaid前置条件：SDK>=Q
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Invoked synchronously on the caller's thread before returning.
            callback.onOaidResult(null);
            return;
        }
        // The OAID arrives through the listener rather than from this call, and ret is only
        // logged.
        int ret = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                String oaid = null;
                // A null or unsupported supplier leaves oaid as null, which is still passed to the
                // callback.
                if (idSupplier != null && idSupplier.isSupported()) {
                    oaid = idSupplier.getOAID();
                    Log.d(TAG, "获取OAID成功，oaid: " + oaid);
                }
                callback.onOaidResult(oaid);
            }
        });
        Log.d(TAG, "获取OAID结束，返回码:" + ret);
    }

    public interface OaidCallback {
        void onOaidResult(@Nullable String oaid);
    }
}
