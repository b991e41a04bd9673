/*
 * Stores the OAID in AppCache only when it is non-null and non-empty. It then calls onFinish in
 * every case, so startup continues without an OAID.
 */
package com.valmelor.sdk.internal.startup

import android.util.Log
import com.valmelor.sdk.internal.AppCache
import com.valmelor.sdk.proguard.startup.Initializer
import com.valmelor.sdk.util.OaidClient

/**
 * OAID 回调
 */
internal class OaidResultHandler(private val listener: Initializer.Callback) : OaidClient.OaidCallback {

    override fun onOaidResult(oaid: String?) {
        Log.d("KYGameSdk", "获取OAID结束，OAID = $oaid")
        if (!oaid.isNullOrEmpty()) {
            AppCache.putOAID(oaid)
        }
        listener.onFinish()
    }

}
