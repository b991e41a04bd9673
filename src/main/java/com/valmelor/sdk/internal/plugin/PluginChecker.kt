/*
 * Reports whether each SDK plugin package is currently loaded in VirtualApk's PluginManager. Every
 * public check passes a fixed package name to isPluginLoaded. Only the base plugin's name is
 * public; the other names stay private.
 */
package com.valmelor.sdk.internal.plugin

import android.content.Context

import com.didi.virtualapk.PluginManager

object PluginChecker {

    private const val LOGIN_PLUGIN = "com.valmelor.sdk.plugin.login"

    private const val PAY_PLUGIN = "com.valmelor.sdk.plugin.pay"

    private const val CENTER_PLUGIN = "com.valmelor.sdk.plugin.center"

    private const val STATS_PLUGIN = "com.valmelor.sdk.plugin.stats"

    const val BASE_PLUGIN = "com.valmelor.sdk.plugin.base"

    fun isBaseInstalled(context: Context): Boolean {
        return isPluginLoaded(context, BASE_PLUGIN)
    }

    fun isCenterInstalled(context: Context): Boolean {
        return isPluginLoaded(context, CENTER_PLUGIN)
    }

    fun isLoginInstalled(context: Context): Boolean {
        return isPluginLoaded(context, LOGIN_PLUGIN)
    }

    fun isPayInstalled(context: Context): Boolean {
        return isPluginLoaded(context, PAY_PLUGIN)
    }

    fun isStatsInstalled(context: Context): Boolean {
        return isPluginLoaded(context, STATS_PLUGIN)
    }

    /**
     * Looks the package up in the PluginManager instance for this context. A plugin counts as
     * installed only once it is loaded, because a null lookup result gives false.
     */
    private fun isPluginLoaded(context: Context, packageName: String): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(packageName) != null
    }
}
