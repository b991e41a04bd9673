/*
 * Wraps a function as an Initializer.Callback, and onFinish simply invokes it.
 */
package com.valmelor.sdk.internal.startup

import com.valmelor.sdk.proguard.startup.Initializer

/**
 * 完成监听器
 */
internal class FinishedListener(private val finished: () -> Unit) : Initializer.Callback {

    override fun onFinish() {
        finished()
    }

}
