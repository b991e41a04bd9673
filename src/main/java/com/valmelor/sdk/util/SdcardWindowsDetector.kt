/*
 * Reports an emulator when external storage holds windows/BstSharedFolder, or when ls /sdcard
 * shows an entry containing windows while File finds no windows entry there.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.os.Environment

import java.io.File

// 检测 sdcard 下是否存在 windows 共享目录
internal class SdcardWindowsDetector : EmulatorDetector {
    override fun detect(context: Context): Boolean {
        val sdcardDir = try {
            Environment.getExternalStorageDirectory()
        } catch (e: Exception) {
            // If the storage directory cannot be obtained, no emulator is reported.
            return false
        }
        val maybeWindows = File(sdcardDir, "windows/BstSharedFolder")
        if (maybeWindows.exists()) return true

        // fallback: check root entries under /sdcard
        return containsSdcardEntry("windows") && !File(sdcardDir, "windows").exists()
    }

    private fun containsSdcardEntry(name: String): Boolean {
        val res = ShellUtils.execCmd("ls /sdcard", false)
        if (res.exitCode == 0) {
            // Substring match, so an entry named mywindows also counts; a nonzero ls exit gives
            // false.
            val entries = res.successMsg.split("\n").filter { it.contains(name) }
            return entries.isNotEmpty()
        }
        return false
    }
}
