/*
 * Reads typed values from the app's manifest meta-data bundle, fetched anew through PackageManager
 * on each call; a missing bundle yields 0, an empty string or the given default.
 */
package com.valmelor.sdk.proguard.metadata

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

fun getMetaInt(ctx: Context, key: String): Int {
    return getMetaData(ctx)?.getInt(key) ?: 0
}

fun getMetaString(ctx: Context, key: String): String {
    return getMetaData(ctx)?.getString(key) ?: ""
}

fun getMetaBoolean(ctx: Context, key: String, def: Boolean = false): Boolean {
    return getMetaData(ctx)?.getBoolean(key, def) ?: def
}

private fun getMetaData(ctx: Context): Bundle? =
    ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData
