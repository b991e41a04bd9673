package com.valmelor.sdk.internal.stats

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import com.valmelor.sdk.internal.PayChannel
import com.valmelor.sdk.internal.PluginApi

/**
 * 事件统计接口
 */
@PluginApi
@Keep
interface EventStats {

    /**
     * 初始化事件监听器
     */
    fun initialize(context: Context)

    /**
     * 退出游戏
     */
    fun onExit()

    /**
     * 当游戏进入后台
     */
    fun onGamePaused(activity: Activity?)

    /**
     * 当游戏进入前台
     */
    fun onGameResumed(activity: Activity?)

    /**
     * 登录成功
     */
    fun onLoginSuccess(uid: String)

    /**
     * 支付成功
     */
    fun onPayed(amount: Int, registerTime: Int, payChannel: PayChannel)

    /**
     * 注册成功
     */
    fun onRegister()

    /**
     * 升级成功
     */
    fun onRoleUpgraded(grade: Int)
}
