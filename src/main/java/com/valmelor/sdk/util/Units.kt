/*
 * Converts dp and sp to whole pixels from system display metrics captured once at file
 * initialization.
 */
package com.valmelor.sdk.util

import android.content.res.Resources
import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi

private val density = Resources.getSystem().displayMetrics.density
private val scaledDensity = Resources.getSystem().displayMetrics.scaledDensity

@get:Keep @get:PluginApi
val Int.dp: Int get() {
    // Adding 0.5 before truncating rounds the result: at density 2.75, 3.dp is 8.25 + 0.5 = 8.75,
    // giving 8.
    return (density * this + 0.5f).toInt()
}

@get:Keep @get:PluginApi
val Int.sp: Int get() {
    return (scaledDensity * this + 0.5f).toInt()
}

@get:Keep @get:PluginApi
val Float.dp: Int get() {
    return (density * this + 0.5f).toInt()
}

@get:Keep @get:PluginApi
val Float.sp: Int get() {
    return (scaledDensity * this + 0.5f).toInt()
}
