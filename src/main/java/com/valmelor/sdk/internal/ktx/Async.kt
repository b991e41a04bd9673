/*
 * async runs a block on AsyncExecutor's IO thread and ui runs it on the UI thread; the annotations
 * mark which thread each is meant to be called from.
 */
package com.valmelor.sdk.internal.ktx

import android.support.annotation.Keep
import android.support.annotation.UiThread
import android.support.annotation.WorkerThread

import com.valmelor.sdk.internal.AsyncExecutor
import com.valmelor.sdk.internal.PluginApi

@PluginApi
@Keep
@UiThread
fun async(block: () -> Unit) {
    AsyncExecutor.runOnIoThread { block() }
}

@PluginApi
@Keep
@WorkerThread
fun ui(block: () -> Unit) {
    AsyncExecutor.runOnUiThread { block() }
}
