package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.support.v4.app.ActivityCompat
import com.valmelor.sdk.util.hasPermissions

/**
 * Asks for the required permissions that are not granted yet; the flow ends with onFinished once
 * all are granted, or once the player has answered the request, whatever the answer.
 */
internal abstract class PermissionRequest(
        protected val context: Context,
        protected val onFinished: () -> Unit
) {
    private var activity: Activity? = null

    abstract fun requiredPermissions(): Array<String>

    fun requestPermissions(activity: Activity) {
        this.activity = activity
        proceed()
    }

    fun checkPermissions(activity: Activity) = requestPermissions(activity)

    open fun proceed() {
        // Until requestPermissions sets the activity, proceed does nothing.
        val activity = activity ?: return
        // Only the permissions that are still missing are requested. When all are already granted,
        // the flow finishes at once.
        val denied = requiredPermissions().filterNot { hasPermissions(activity, it) }
        if (denied.isEmpty()) {
            onFinished()
        } else {
            ActivityCompat.requestPermissions(activity, denied.toTypedArray(), REQUEST_CODE)
        }
    }

    fun onRequestPermissionsResult(
            activity: Activity,
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Any result with this code ends the flow, granted or denied. Results carrying other codes
        // are ignored.
        if (requestCode == REQUEST_CODE) onFinished()
    }

    companion object {
        /**
         * This code must differ from the other permission request codes the activity handles.
         */
        const val REQUEST_CODE = 0x4B59
    }
}
