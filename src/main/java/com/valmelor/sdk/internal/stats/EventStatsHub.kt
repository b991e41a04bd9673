/*
 * Sends every stats event to each EventStats in a list, in insertion order. The list starts with
 * the Baidu plugin class when reflection can load it, and registerStats adds more. Entries
 * registered after initialize are initialized at once with AppContextHolder's context.
 */
package com.valmelor.sdk.internal.stats

import android.app.Activity
import android.content.Context
import android.util.Log
import com.valmelor.sdk.internal.AppContextHolder
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.util.Logger

/**
 * 事件统计中心
 */
internal object EventStatsHub : EventStats {

    private const val TAG = "EventStats"
    private val statsList = mutableListOf<EventStats>()
    private var initialized = false

    init {
        // A missing plugin class or a failed instantiation is logged, and the hub carries on
        // without that entry.
        try {
            statsList.add(
                Class.forName("com.valmelor.sdk.plugin.stats.baidu.BaiduEventStats")
                    .newInstance() as EventStats
            )
        } catch (e: Exception) {
            Log.e(TAG, "BaiduEventStats not found.")
        }

    }

    private fun addStats(stats: EventStats) {
        // Duplicates, judged by equals, are ignored, so the same object is initialized only once.
        if (stats !in statsList) {
            statsList.add(stats)
            if (initialized) {
                try {
                    stats.initialize(AppContextHolder.context)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initialize(context: Context) {
        initialized = true
        // One try covers the whole loop, so an exception from one entry leaves the entries after
        // it uninitialized.
        try {
            statsList.forEach { it.initialize(context) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onExit() {
        Logger.debug(TAG, "onExit")
        // The event methods have no try, so an exception from one entry reaches the caller and
        // skips the remaining entries.
        statsList.forEach { it.onExit() }
    }

    override fun onGamePaused(activity: Activity?) {
        Logger.debug(TAG, "onGamePaused")
        statsList.forEach { it.onGamePaused(activity) }
    }

    override fun onGameResumed(activity: Activity?) {
        Logger.debug(TAG, "onGameResumed")
        statsList.forEach { it.onGameResumed(activity) }
    }

    override fun onLoginSuccess(uid: String) {
        Logger.debug(TAG, "onLoginSuccess")
        statsList.forEach { it.onLoginSuccess(uid) }
    }

    override fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel) {
        Logger.debug(TAG, "onPayed, amount: $amount")
        statsList.forEach { it.onPayed(amount, registerTime, payChannel) }
    }

    override fun onRegister() {
        Logger.debug(TAG, "onRegister")
        statsList.forEach { it.onRegister() }
    }

    override fun onRoleUpgraded(grade: Int) {
        Logger.debug(TAG, "onRoleUpgraded, grade: $grade")
        statsList.forEach { it.onRoleUpgraded(grade) }
    }

    fun registerStats(vararg stats: EventStats) {
        stats.forEach { addStats(it) }
    }

}
