/*
 * Static facade over one private SharedPreferences file opened lazily by SharedPrefsProvider;
 * getters fall back to false, 0 or an empty string when a key is missing, and putters save with
 * apply.
 */
package com.valmelor.sdk.util

import android.content.SharedPreferences
import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi
import com.valmelor.sdk.internal.RequireSdkApi

@PluginApi @Keep object Preferences {
    private const val NAME = "KY_SDK_PREFERENCES"
    /**
     * Resolved once, on the first call of any method here, and reused afterwards.
     */
    private val prefs: SharedPreferences by lazy(SharedPrefsProvider)
    
    @JvmStatic
        @RequireSdkApi(version = 657)
    fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

    @JvmStatic
    fun getBoolean(key: String): Boolean {
        return prefs.getBoolean(key, false)
    }

    @JvmStatic
    fun getInt(key: String): Int {
        return prefs.getInt(key, 0)
    }

    @JvmStatic
    fun getLong(key: String): Long {
        return prefs.getLong(key, 0)
    }

    @JvmStatic
    fun getString(key: String): String {
        // A missing key yields an empty string; use getStringOrNull to tell a missing key from a
        // stored empty one.
        return prefs.getString(key, "")!!
    }

    @JvmStatic
    fun getStringOrNull(key: String): String? {
        return prefs.getString(key, null)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value but a crash may lose it.
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs.getBoolean(key, defValue)
    }
}
