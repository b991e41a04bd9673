/*
 * Renames a file inside its own folder and deletes folder trees, returning false when either
 * fails.
 */
package com.valmelor.sdk.util

import java.io.File

object FileUtils {

    /**
     * Renames the file within its folder.
     */
    @JvmStatic
    fun rename(file: File, newName: String): Boolean =
            file.exists() && file.renameTo(File(file.parentFile, newName))

    /**
     * A folder that does not exist counts as deleted, so the result is true.
     */
    @JvmStatic
    fun deleteDir(dir: File): Boolean = !dir.exists() || dir.deleteRecursively()
}
