/*
 * Reads facts about the host app from PackageManager and ActivityManager, querying anew on each
 * call without caching. Most functions let PackageManager exceptions propagate, while the
 * signature lookup turns any failure into an empty string.
 */
@file:PluginApi
@file:Keep

package com.valmelor.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.support.annotation.Keep
import com.valmelor.sdk.internal.PluginApi
import java.util.Locale

fun getAppName(ctx: Context): String {
    val pm = ctx.packageManager
    return pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
        .applicationInfo
        .loadLabel(pm)
        .toString()
}

fun getAppVersionCode(ctx: Context): Long {
    val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
    // From P on, longVersionCode carries the full 64-bit code; older releases only have the int
    // versionCode, widened here.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        info.longVersionCode
    } else {
        info.versionCode.toLong()
    }
}

@Throws(PackageManager.NameNotFoundException::class)
fun getApplicationId(ctx: Context): String {
    return ctx.packageManager.getApplicationInfo(ctx.packageName, 0).packageName
}

fun getApplicationSignature(ctx: Context): String {
    return try {
        val pm = ctx.packageManager
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            @Suppress("DEPRECATION")
            PackageManager.GET_SIGNATURES
        }
        val pinfo = pm.getPackageInfo(ctx.packageName, flag)
        // Only the first signer is used; its encoded bytes are MD5-hashed and lowercased, and any
        // failure, such as no signers, returns an empty string.
        val sig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pinfo.signingInfo.apkContentsSigners[0]
        } else {
            @Suppress("DEPRECATION")
            pinfo.signatures[0]
        }
        EncryptUtils.encryptMD5ToString(sig.toByteArray()).toLowerCase(Locale.getDefault())
    } catch (e: Exception) {
        ""
    }
}

fun getTargetSdkVersion(ctx: Context): Int {
    return ctx.packageManager.getApplicationInfo(ctx.packageName, 0).targetSdkVersion
}

fun isMainProcess(ctx: Context): Boolean {
    val currentPid = Process.myPid()
    val am = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Finds the entry for this pid and compares its name with the package name, so a process named
    // like "pkg:remote" gives false; an unlisted pid also gives false.
    for (process in am.runningAppProcesses) {

        if (process.pid == currentPid) {
            return (process.processName == ctx.packageName)
        }
    }

    return false
}
