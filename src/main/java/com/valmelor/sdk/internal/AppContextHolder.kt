package com.valmelor.sdk.internal

import android.annotation.SuppressLint
import android.content.Context

/**
 * Holds the application context once the sdk is initialized.
 */
@SuppressLint("StaticFieldLeak")
object AppContextHolder {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    fun init(context: Context) {
        // Keeps the application context so that no activity is held. Falls back to the given
        // context when that is null.
        this.context = context.applicationContext ?: context
    }
}
