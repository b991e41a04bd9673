/*
 * Puts value only when key is absent or mapped to null.
 */
package com.valmelor.sdk.internal.ktx

import android.support.annotation.Keep

@Keep
fun <K, V> MutableMap<K, V>.putIfNil(key: K, value: V) {
    val v: V? = get(key)
    if (v == null) {
        put(key, value)
    }
}
