/*
 * Extends Host with floater controls and event-statistics reporting, and nests a Factory whose
 * create yields a PluginHost.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep
import com.valmelor.sdk.internal.floater.Floater
import com.valmelor.sdk.internal.stats.EventStats

@Keep
@PluginApi
interface PluginHost : Host {
  fun updateFloater()
  fun toggleFloater()
  fun setFloaterImpl(floater: Floater)
  /**
   * 添加事件数据统计
   * @see EventStats
   */
  fun addEventStats(vararg stats: EventStats)

  @Keep
  @PluginApi
  interface Factory {
    fun create(): PluginHost
  }
}
