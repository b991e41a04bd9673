/*
 * Enumerates the payment channels passed to onPaySuccess.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep

@PluginApi
@Keep
enum class PayChannel {
  XIN_KUAI, TENCENT
}
