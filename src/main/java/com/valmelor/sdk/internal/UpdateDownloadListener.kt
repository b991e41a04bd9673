/*
 * Handles the dialog's positive button by starting the upgrade service with the download URL and
 * the new version code.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.valmelor.sdk.proguard.update.Constants
import com.valmelor.sdk.proguard.update.VersionInfo

internal class UpdateDownloadListener(private val updateInfo: VersionInfo, private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val downloadIntent = Intent()
        downloadIntent.data = Uri.parse(updateInfo.downloadUrl)
        downloadIntent.putExtra("VERSION_CODE", updateInfo.versionCode)
        // The service class name comes from Constants and is resolved in the activity's package,
        // and the VERSION_CODE extra carries the target version.
        downloadIntent.setClassName(activity, Constants.VERSION_UPGRADE_SERVICE)
        activity.startService(downloadIntent)
    }
}
