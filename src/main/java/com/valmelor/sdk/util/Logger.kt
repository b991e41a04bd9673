package com.valmelor.sdk.util

import android.util.Log

/**
 * The sdk's log: debug lines only while enabled, errors always.
 */
object Logger {

    @JvmStatic
    var sLogEnabled = false

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (sLogEnabled) Log.d(tag, msg)
    }

    @JvmStatic
    fun err(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
