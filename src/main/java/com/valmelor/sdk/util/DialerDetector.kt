/*
 * Reports an emulator when no activity can handle a dial intent.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.content.Intent
import android.net.Uri

// 检查是否能响应拨号意图
internal class DialerDetector : EmulatorDetector {
    override fun detect(context: Context): Boolean {
        return try {
            val dial = Intent(Intent.ACTION_DIAL)
            dial.data = Uri.parse("tel:10086")
            dial.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Null means no installed activity handles ACTION_DIAL for this tel: URI.
            context.packageManager.resolveActivity(dial, 0) == null
        } catch (e: Exception) {
            // Any failure during the lookup also counts as an emulator.
            e.printStackTrace()
            true
        }
    }
}
