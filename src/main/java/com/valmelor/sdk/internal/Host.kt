/*
 * Extends HostCallback with the values read from the host: app id and key, channel id, a Context,
 * and an optional main Activity.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep

/**
 * 定义 SDK 的宿主。
 */
@Keep
@PluginApi
interface Host : HostCallback {

  val appId: Int

  val appKey: String

  @Deprecated("Deprecated")
  val fxAppId: Int

  @Deprecated("Deprecated")
  val fxAppKey: String

  @Deprecated("Deprecated")
  val fxChannelId: Int

  val channelId: String

  val context: Context

  val mainActivity: Activity?
}
