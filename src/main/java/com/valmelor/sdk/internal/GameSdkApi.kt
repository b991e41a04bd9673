/*
 * Declares entry points for forwarding Application and main-Activity lifecycle events, activity
 * results and permission results. It also declares actions to start login, logout, payment,
 * real-name verification and exit handling, to report role data, and to read the current user,
 * which may be null.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.annotation.Keep
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.RoleInfo
import com.valmelor.sdk.UserInfo

@Keep
interface GameSdkApi {

  fun attachBaseContext(base: Context)
  fun initialize(context: Context)
  fun onMainActivityCreate(activity: Activity)

  // 不用了
  @Deprecated("Not need.")
  fun onMainActivityDestroy()
  fun onMainActivityPause()
  fun onMainActivityResume()

  @Deprecated("Not need.")
  fun onMainActivityStop()

  @Deprecated("Not need.")
  fun onMainActivityRestart()

  @Deprecated("Not need.")
  fun onMainActivityNewIntent(intent: Intent?)
  fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
  /**
   * grantResults is parallel to permissions, as delivered by the Activity callback.
   */
  fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<out String>,
      grantResults: IntArray
  )
  fun requestPermissions(activity: Activity)
  fun launchLogin()
  fun logout()
  val loggedUser: UserInfo?
  fun launchPay(payRequest: PayRequest)
  fun launchRealnameAuth()
  fun handleExitGame()
  fun reportRoleInfo(roleInfo: RoleInfo)
}
