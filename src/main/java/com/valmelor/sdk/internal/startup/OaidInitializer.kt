/*
 * Requests the OAID and passes the listener to OaidResultHandler, which signals completion once a
 * result, possibly null, arrives.
 */
package com.valmelor.sdk.internal.startup

import android.content.Context
import com.valmelor.sdk.proguard.startup.Initializer
import com.valmelor.sdk.util.OaidClient

/**
 * OAID 获取
 */
internal class OaidInitializer : Initializer {

    override fun initialize(context: Context, listener: Initializer.Callback) {
        OaidClient.requestOaid(context, OaidResultHandler(listener))
    }

}
