/*
 * Declares the contract to show over an activity, hide, toggle, update, and follow resume and
 * pause.
 */
package com.valmelor.sdk.internal.floater

import android.app.Activity
import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi

@Keep
@PluginApi
interface Floater {
  fun show(activity: Activity)
  fun hide()
  fun toggle()
  fun update()
  fun onResume()
  fun onPause()
}
