/*
 * Contract for each check: detect returns true when the device looks emulated.
 */
package com.valmelor.sdk.util

import android.content.Context

internal interface EmulatorDetector {
    fun detect(context: Context): Boolean
}
