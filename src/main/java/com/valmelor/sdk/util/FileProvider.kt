/*
 * Builds a Uri for a file: on Android N and later a FileProvider content Uri whose authority is
 * the package name plus a fixed suffix, earlier a plain file Uri.
 */
@file:Keep

package com.valmelor.sdk.util

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.annotation.Keep
import android.support.v4.content.FileProvider
import java.io.File

private fun getFileProviderAuthority(context: Context): String {
    return context.packageName + ".KYGameSdk.FileProvider"
}

fun getUriForFile(ctx: Context, file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(ctx, getFileProviderAuthority(ctx), file)
    } else {
        Uri.fromFile(file)
    }
}
