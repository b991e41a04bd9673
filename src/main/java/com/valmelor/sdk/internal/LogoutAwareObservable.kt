/*
 * Relays onLogout to every registered Observable observer; setChanged must come first, or nothing
 * is sent.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep
import java.util.Observable

@Keep
@PluginApi
object LogoutAwareObservable : Observable(), LogoutAware {
  override fun onLogout() {
    setChanged()
    notifyObservers()
  }
}
