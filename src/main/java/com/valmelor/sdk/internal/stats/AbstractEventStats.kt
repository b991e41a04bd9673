/*
 * Gives every EventStats method an empty body, so a plugin stats class can extend it and override
 * only the events it handles, including initialize.
 */
package com.valmelor.sdk.internal.stats

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PluginApi

/**
 * 抽象的事件统计接口
 */
@PluginApi
@Keep
abstract class AbstractEventStats : EventStats {

    override fun initialize(context: Context) {}

    override fun onExit() {}

    override fun onGamePaused(activity: Activity?) {}

    override fun onGameResumed(activity: Activity?) {}

    override fun onLoginSuccess(uid: String) {}

    override fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel) {}

    override fun onRegister() {}

    override fun onRoleUpgraded(grade: Int) {}

}
