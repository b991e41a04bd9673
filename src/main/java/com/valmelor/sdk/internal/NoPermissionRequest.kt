/*
 * A permission request that needs no permissions, so proceeding simply runs the finish callback at
 * once.
 */
package com.valmelor.sdk.internal

import android.content.Context

internal class NoPermissionRequest(context: Context, onFinished: () -> Unit) :
        PermissionRequest(context, onFinished) {
    override fun requiredPermissions(): Array<String> = arrayOf()
    override fun proceed() = onFinished()
}
