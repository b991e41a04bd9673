/*
 * Main-thread helpers; assertMainThread throws IllegalStateException naming the method when called
 * off the main looper's thread.
 */
@file:JvmName("MainThreads")

package com.valmelor.sdk.util

import android.os.Looper

fun assertMainThread(methodName: String) {
    if (!isMainThread()) {
        throw IllegalStateException("方法: $methodName 不能在子线程中调用！")
    }
}

fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread === Thread.currentThread()
}
