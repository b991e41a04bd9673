/*
 * Declares the notifications a host receives: login success or failure, logout, exit, new
 * registration, real-name verification with an age, and payment outcome.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep
import com.valmelor.sdk.UserInfo

@Keep
@PluginApi
interface HostCallback {

  fun onLoginSuccess(userInfo: UserInfo)

  fun onLoginFailed()

  @Deprecated("Use onLogout")
  fun logout()

  /**
   * Replaces the deprecated logout and is marked as needing SDK level 655.
   */
  @RequireSdkApi(version = 655)
  fun onLogout()

  fun onExitGame()

  fun onNewRegisterUser()

  fun onRealnameAuthSuccess(age: Int, dispatch: Boolean)

  fun onPaySuccess(amount: Int, payChannel: PayChannel)

  fun onPayFailed(message: String)
}
