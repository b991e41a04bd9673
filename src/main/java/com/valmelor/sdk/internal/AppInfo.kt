package com.valmelor.sdk.internal

import android.content.Context
import com.valmelor.sdk.proguard.metadata.getMetaInt
import com.valmelor.sdk.proguard.metadata.getMetaString

/**
 * The game's sdk account, from the manifest's meta-data. The app key also signs the requests.
 */
object AppInfo {
    /**
     * The meta-data names here must match the ones in the manifest.
     */
    fun getAppId(context: Context): Int = getMetaInt(context, "VALMELOR_APP_ID")

    fun getAppKey(context: Context): String = getMetaString(context, "VALMELOR_APP_KEY")
}
