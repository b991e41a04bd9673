package com.valmelor.sdk.util

import java.io.File
import java.io.InputStream

object FileIOUtils {

    /**
     * Writes the stream to the file, creating its folder, and closes the stream.
     */
    @JvmStatic
    fun writeFileFromIS(file: File, input: InputStream): Boolean = try {
        // A failed mkdirs shows up when the file is opened. That failure is caught and gives
        // false.
        file.parentFile?.mkdirs()
        // Both streams are closed even when the copy fails.
        input.use { src -> file.outputStream().use { src.copyTo(it) } }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
