/*
 * Holds process-wide key-value data in one synchronized map shared by every caller. Typed reads
 * use unchecked casts, and the OAID accessors wrap a fixed key.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep
import android.util.Log
import java.util.Collections

@Keep
object AppCache {

  private const val TAG = "AppCache"
  private val map = Collections.synchronizedMap(hashMapOf<String, Any?>())
  private const val KEY_OAID = "OAID"

  fun putOAID(oaid: String) = put(KEY_OAID, oaid)

  /**
   * Returns a fixed fallback string when no OAID is stored, including after clear.
   */
  fun getOAID(): String = getOrElse(KEY_OAID, "fffffffffffffff")

  /* 清理所有数据 */
  fun clear() {
    Log.d(TAG, "clean.")
    map.clear()
  }

  fun put(key: String, value: Any) {
    map[key] = value
  }

  @Suppress("UNCHECKED_CAST")
  fun <T> get(key: String): T = map[key] as T

  @Suppress("UNCHECKED_CAST")
  fun <T> getOrElse(key: String, o: T): T = map.getOrElse(key) { o } as T

  @Suppress("UNCHECKED_CAST")
  fun <T> getOrNull(key: String): T? = map.getOrElse(key) { null } as? T
}
