/*
 * Wraps runtime permission checks, choosing the check by the app's target SDK and treating every
 * permission as granted below Android M.
 */
@file:Keep

package com.valmelor.sdk.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.annotation.Keep
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import com.valmelor.sdk.internal.PluginApi

private fun checkPermission(ctx: Context, perm: String): Boolean {
    // Apps targeting M or later use the plain runtime check; older targets go through
    // PermissionChecker.
    return if (getTargetSdkVersion(ctx) >= Build.VERSION_CODES.M) {
        ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED
    } else {
        PermissionChecker.checkSelfPermission(ctx, perm) == PermissionChecker.PERMISSION_GRANTED
    }
}

@PluginApi
fun hasPermissions(ctx: Context, vararg perms: String): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
    // An empty perms list passes, since all() on nothing is true.
    return perms.all { checkPermission(ctx, it) }
}

fun neverAskAgain(activity: Activity, vararg perms: String): Boolean {
    // Returns true when any currently denied permission has no rationale to show; granted
    // permissions are ignored, so all granted gives false.
    val declinedPerms = perms.filter { checkPermission(activity, it).not() }
    val neverAsk = declinedPerms.any {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, it).not()
    }
    return neverAsk
}

@PluginApi
fun hasRWExternalStoragePermission(ctx: Context): Boolean {
    return hasPermissions(
        ctx,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
