/*
 * A private constructor forces creation through newInstance, and create returns
 * GameSdkImpl.getInstance() instead of building a host.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep

@PluginApi
@Keep
class PluginHostFactory private constructor() : PluginHost.Factory {

  override fun create(): PluginHost = GameSdkImpl.getInstance()

  @Keep
  companion object {
    @JvmStatic
    fun newInstance(): PluginHostFactory = PluginHostFactory()
  }
}
