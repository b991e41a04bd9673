/*
 * Serves as the lazy initializer of Preferences.prefs, opening the private KY_SDK_PREFERENCES file
 * from AppContextHolder's context.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.content.SharedPreferences

import com.valmelor.sdk.internal.AppContextHolder

internal object SharedPrefsProvider : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return AppContextHolder.context
            .getSharedPreferences("KY_SDK_PREFERENCES", Context.MODE_PRIVATE)
    }
}
