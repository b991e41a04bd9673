/*
 * Runs one command through sh -c, or su -c when isRooted is set. It waits for the command to
 * finish and returns the exit code together with the trimmed stdout and stderr text.
 */
package com.valmelor.sdk.util

/**
 * Runs shell commands.
 */
object ShellUtils {

    class CommandResult(val result: Int, val successMsg: String, val errorMsg: String) {
        val exitCode: Int get() = result
    }

    @JvmStatic
    fun execCmd(command: String, isRooted: Boolean): CommandResult = try {
        val process = ProcessBuilder(if (isRooted) "su" else "sh", "-c", command).start()
        val out = process.inputStream.bufferedReader().readText().trim()
        val err = process.errorStream.bufferedReader().readText().trim()
        CommandResult(process.waitFor(), out, err)
    } catch (e: Exception) {
        // If starting, reading or waiting throws, the result is exit code -1 with the exception's
        // text as errorMsg.
        CommandResult(-1, "", e.toString())
    }
}
