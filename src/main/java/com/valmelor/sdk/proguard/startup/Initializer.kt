package com.valmelor.sdk.proguard.startup

import android.content.Context

/**
 * An interface for initializing components.
 */
interface Initializer {

    /**
     * Called by an initializer once its work is done, so the caller can continue startup.
     */
    interface Callback {
        fun onFinish()
    }

    /**
     * Initialize components in sdk.
     */
    fun initialize(context: Context, listener: Callback)

}
