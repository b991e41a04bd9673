/*
 * Asks for read and write access to external storage and relies on the base class for how the
 * request proceeds.
 */
package com.valmelor.sdk.internal

import android.Manifest
import android.content.Context

internal class StoragePermissionRequest(context: Context, onFinished: () -> Unit) :
        PermissionRequest(context, onFinished) {
    override fun requiredPermissions(): Array<String> =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
