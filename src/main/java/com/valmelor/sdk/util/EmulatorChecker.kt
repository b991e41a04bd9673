/*
 * Builds a fresh composite on each call; checks run dialer, then CPU info, then sdcard, stopping
 * at the first positive result.
 */
package com.valmelor.sdk.util

import android.content.Context

object EmulatorChecker {
fun isEmulator(context: Context): Boolean {
    val composite = CompositeDetector()
    composite.addDetector(DialerDetector())
    composite.addDetector(CpuInfoDetector())
    composite.addDetector(SdcardWindowsDetector())
    return composite.detect(context)
}
}
