/*
 * Stops SDK background services by naming their classes explicitly, so the stop intents resolve
 * inside the caller's own package.
 */
package com.valmelor.sdk.internal

import android.content.Context
import android.content.Intent
import com.valmelor.sdk.util.Logger

private const val TAG = "ServiceManager"

object ServiceManager {

/**
 * A thrown exception is caught and logged rather than passed on to the caller.
 */
fun stopLocalService(ctx: Context) {
    try {
        val intent = Intent()
        intent.setClassName(ctx, "com.didi.virtualapk.delegate.LocalService")
        ctx.stopService(intent)
    } catch (e: Exception) {
        Logger.err(TAG, "kill LocalService error")
    }
}

fun stopServices(ctx: Context) {
    // 停止心跳服务
    val heartbeatIntent = Intent()
    heartbeatIntent.setClassName(ctx, "com.valmelor.sdk.plugin.base.service.HeartbeatService")
    // Each stop is wrapped separately, so a failure here still lets the trial service be stopped.
    try {
        ctx.stopService(heartbeatIntent)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // 停止试玩服务
    val trialIntent = Intent()
    trialIntent.setClassName(ctx, "com.valmelor.sdk.plugin.base.service.TrialService")
    try {
        ctx.stopService(trialIntent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
}
