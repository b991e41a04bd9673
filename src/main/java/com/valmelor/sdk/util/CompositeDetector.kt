/*
 * Runs added detectors in insertion order and stops at the first that returns true; with no
 * detectors added, detect returns false.
 */
package com.valmelor.sdk.util

import android.content.Context

// 汇总多个 Detector
internal class CompositeDetector : EmulatorDetector {
    private val detectors = ArrayList<EmulatorDetector>()

    fun addDetector(detector: EmulatorDetector) { detectors.add(detector) }

    override fun detect(context: Context): Boolean {
        for (d in detectors) {
            if (d.detect(context)) return true
        }
        return false
    }
}
