/*
 * Null-safe emptiness check: true only for a non-null CharSequence with length above zero.
 */
@file:JvmName("StringKt")

package com.valmelor.sdk.util

import android.support.annotation.Keep
import android.text.TextUtils

import com.valmelor.sdk.internal.PluginApi

@Keep @PluginApi
    fun CharSequence?.isNotNullOrEmpty(): Boolean = !TextUtils.isEmpty(this)
