/*
 * Tracks whether the app has any started activity by counting activity start and stop callbacks,
 * and notifies registered listeners when that changes. observe must receive the Application
 * itself, or no callbacks arrive and listeners never fire. The counter and the listener list are
 * singleton state shared by all callers.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.annotation.Keep
import com.valmelor.sdk.util.Logger

@PluginApi
@Keep
object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

  private const val TAG = "AppLifecycleObserver"

  @PluginApi
  @Keep
  interface OnAppLifecycleChangeListener {
    fun onForeground()
    fun onBackground()
  }

  private var mListeners: MutableList<OnAppLifecycleChangeListener>? = null
  /**
   * Counts activities started and not yet stopped, e.g. A starts (0 to 1, onForeground), B starts
   * (1 to 2), A stops (2 to 1), B stops (1 to 0, onBackground).
   */
  private var foregroundCount = 0
  fun observe(context: Context) {
    if (context is Application) {
      context.registerActivityLifecycleCallbacks(this)
    }
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    Logger.debug(TAG, "onActivityCreated: ${activity.javaClass.name}")
  }

  override fun onActivityDestroyed(activity: Activity) {
    Logger.debug(TAG, "onActivityDestroyed: ${activity.javaClass.name}")
  }

  override fun onActivityPaused(activity: Activity) {
    Logger.debug(TAG, "onActivityPaused: ${activity.javaClass.name}")
  }

  override fun onActivityResumed(activity: Activity) {
    Logger.debug(TAG, "onActivityResumed: ${activity.javaClass.name}")
  }

  override fun onActivityStarted(activity: Activity) {
    Logger.debug(TAG, "onActivityStarted: ${activity.javaClass.name}")
    // Checked before the increment, so only a start from zero or below notifies.
    if (foregroundCount <= 0) {
      Logger.debug(TAG, "onActivityStarted: onForeground.")
      mListeners?.forEach {
        it.onForeground()
      }
    }
    foregroundCount++
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
  }

  override fun onActivityStopped(activity: Activity) {
    Logger.debug(TAG, "onActivityStopped: ${activity.javaClass.name}")
    // Decrements first, so the stop that brings the count to zero triggers onBackground.
    foregroundCount--
    if (foregroundCount <= 0) {
      Logger.debug(TAG, "onActivityStopped: onBackground.")
      mListeners?.forEach {
        it.onBackground()
      }
    }
  }

  /**
   * Creates the list on first registration; registering the same listener twice makes it notified
   * twice.
   */
  fun registerListener(listener: OnAppLifecycleChangeListener) {
    if (mListeners == null) {
      mListeners = ArrayList()
    }
    mListeners?.add(listener)
  }

  fun unregisterListener(listener: OnAppLifecycleChangeListener) {
    mListeners?.remove(listener)
  }
}
