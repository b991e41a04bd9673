/*
 * Reports an emulator when any model name or Hardware line of /proc/cpuinfo, read through a shell
 * command, has a value containing one of the listed substrings.
 */
package com.valmelor.sdk.util

import android.content.Context

// 检查 /proc/cpuinfo 的 model name / Hardware 行是否包含 Intel 等特征
internal class CpuInfoDetector : EmulatorDetector {
    override fun detect(context: Context): Boolean {
        val execResult = ShellUtils.execCmd("cat /proc/cpuinfo", false)
        // A failed read counts as no emulator.
        if (execResult.exitCode != 0) return false

        val lines = execResult.successMsg.split("\n").filter { it.isNotBlank() }
        val modelLines = lines.filter { it.startsWith("model name") || it.startsWith("Hardware") }

        modelLines.forEach { line ->
            val parts = line.split(":").map { it.trim() }
            // Lines without a colon are skipped; for "model name : Intel(R) Atom", parts[1] is
            // "Intel(R) Atom", so detect returns true.
            if (parts.size > 1) {
                val value = parts[1]
                if (value.contains("Intel") || value.contains("placeholder")) {
                    return true
                }
            }
        }
        return false
    }
}
