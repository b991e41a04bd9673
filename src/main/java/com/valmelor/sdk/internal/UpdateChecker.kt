/*
 * Fetches version info from the server, reports the plugin list to the caller, and shows an update
 * dialog when the server's version code is higher than the installed app's. The network reply and
 * the Activity can arrive in either order. The reply stores updateInfo and prompts if an activity
 * is already attached, while attachActivity prompts if updateInfo is already stored. Both paths
 * meet in checkVersionAndPrompt, which compares the versions and opens the dialog whose buttons
 * start the download service or end the game.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.internal.http.HttpServiceFactory
import com.valmelor.sdk.proguard.update.Constants
import com.valmelor.sdk.proguard.update.PluginVersion
import com.valmelor.sdk.proguard.update.VersionInfo
import com.valmelor.sdk.util.Logger
import com.valmelor.sdk.util.getAppVersionCode
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateChecker(private val context: Context) {

    /**
     * Both fields are set from different entry points and read by the prompt methods, and nothing
     * here clears them.
     */
    private var activity: Activity? = null
    private var updateInfo: VersionInfo? = null

    /**
     * The success callback runs before updateInfo is stored, and the error callback receives only
     * the ApiResult error code.
     */
    fun fetchUpdateInfo(error: (Int) -> Unit, success: (List<PluginVersion>) -> Unit) {
        val call =
                HttpServiceFactory
                        .getApiService()
                        .checkVersion()
        call.enqueue(
                object : Callback<ApiResponse<VersionInfo>> {
                    override fun onFailure(call: Call<ApiResponse<VersionInfo>>, tr: Throwable) {
                        tr.printStackTrace()
                        // A cancelled call invokes neither callback.
                        if (call.isCanceled) return
                        val msg =
                                if (tr is SocketTimeoutException) {
                                    Constants.MSG_NETWORK_TIMEOUT
                                } else {
                                    Constants.MSG_NETWORK_FAILED
                                }
                        // Transport failures become an Error that carries only a message, and its
                        // code is what gets passed to error.
                        val result: ApiResult<VersionInfo> = ApiResult.Error(msg)
                        result.onSuccess {
                            success(it.plugins)
                            updateInfo = it
                            activity?.let { checkVersionAndPrompt() }
                        }.onError { errorCode, _ -> error(errorCode) }
                    }

                    override fun onResponse(
                            call: Call<ApiResponse<VersionInfo>>,
                            resp: Response<ApiResponse<VersionInfo>>
                    ) {
                        if (call.isCanceled) return
                        // A non-2xx status becomes a generic server error without the body being
                        // read.
                        if (!resp.isSuccessful) {
                            val result: ApiResult<VersionInfo> = ApiResult.Error(Constants.MSG_SERVER_ERROR)
                            result.onSuccess {
                                success(it.plugins)
                                updateInfo = it
                                activity?.let { checkVersionAndPrompt() }
                            }.onError { code, _ -> error(code) }
                            return
                        }
                        val raw = resp.body()
                        if (raw == null) {
                            val result: ApiResult<VersionInfo> = ApiResult.Error(Constants.MSG_NETWORK_FAILED)
                            result.onSuccess {
                                success(it.plugins)
                                updateInfo = it
                                activity?.let { checkVersionAndPrompt() }
                            }.onError { code, _ -> error(code) }
                            return
                        }
                        // A non-zero business code is wrapped together with the server's message
                        // and code.
                        if (raw.code != 0) {
                            val result: ApiResult<VersionInfo> = ApiResult.Error(raw.message, raw.code)
                            result.onSuccess {
                                success(it.plugins)
                                updateInfo = it
                                activity?.let { checkVersionAndPrompt() }
                            }.onError { code, _ -> error(code) }
                            return
                        }
                        // Only a code-0 reply with data stores updateInfo, and null data yields
                        // Nil, which has only the error callback attached.
                        raw.data?.let {
                            val result = ApiResult.Success(it)
                            result.onSuccess {
                                success(it.plugins)
                                updateInfo = it
                                activity?.let { checkVersionAndPrompt() }
                            }.onError { code, _ -> error(code) }
                        } ?: ApiResult.Nil.onError { code, _ -> error(code) }
                    }
                }
        )
    }

    /**
     * Covers the case where the reply came first: the stored info is checked as soon as an
     * activity exists.
     */
    fun attachActivity(activity: Activity) {
        // 之后有了activity，检查更新
        this.activity = activity
        if (updateInfo != null) checkVersionAndPrompt()
    }

    private fun checkVersionAndPrompt() {
        updateInfo?.let {
            // For example, a server versionCode of 12 against an installed 10 opens the dialog,
            // while 10 or lower does nothing.
            val versionCode = getAppVersionCode(context)
            if (it.versionCode > versionCode) {
                // 版本更新
                activity?.let { showUpdateDialog(it) }
            }
        }
    }

    private fun showUpdateDialog(activity: Activity) {
        updateInfo?.let {
            // Without a download URL no dialog is shown at all, even for a forced update.
            if (it.downloadUrl.isNullOrEmpty()) {
                Logger.err("TAG", "New version download url is null.")
                return@let
            }
            // A forced value of 1 makes the update mandatory: the negative button switches to the
            // exit-game label, and back or outside taps cannot dismiss the dialog.
            val forced = it.forced == 1
            val cancel = if (forced) "退出游戏" else "取消"
            // Uses the Material alert theme from API 21 (LOLLIPOP) on and an older device-default
            // dialog theme below that.
            val theme =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            android.R.style.Theme_Material_Light_Dialog_Alert
                    else android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
            AlertDialog.Builder(activity, theme)
                    .setTitle("版本更新")
                    .setMessage(it.updateContent)
                    .setPositiveButton("立即更新", UpdateDownloadListener(it, activity))
                    .setNegativeButton(cancel, UpdateDismissListener(forced))
                    .setCancelable(!forced)
                    .show()
        }
    }
}
