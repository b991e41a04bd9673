/*
 * Handles the asynchronous reply to a role-info report. Each outcome becomes an ApiResult:
 * transport failure, HTTP error, empty body, non-zero business code, or success with or without
 * data. Every result then runs through the same chain, which writes a debug log on success and
 * checks the error code to decide whether to invoke the emulator callback supplied by the
 * reporter.
 */
package com.valmelor.sdk.internal

import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.proguard.update.Constants
import com.valmelor.sdk.util.Logger
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Error code 1305 triggers the emulator callback.
class RoleInfoCallback(private val emulator: () -> Unit) : Callback<ApiResponse<Void>> {
    override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
        tr.printStackTrace()
        // A cancelled call reports nothing, so the emulator callback cannot run for it.
        if (call.isCanceled) return
        // Timeouts and other transport errors differ only in the message, and no code argument is
        // given here.
        val msg =
                if (tr is SocketTimeoutException) {
                    Constants.MSG_NETWORK_TIMEOUT
                } else {
                    Constants.MSG_NETWORK_FAILED
                }
        ApiResult.Error(msg)
                .onSuccess { Logger.debug(TAG, "Report RoleInfo success.") }
                .onError { code, _ ->
                    if (code == 1305) {
                        emulator()
                    }
                }
    }

    override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
        if (call.isCanceled) return
        // A non-2xx HTTP status is reported as a generic server error before the body is looked
        // at.
        if (!resp.isSuccessful) {
            ApiResult.Error(Constants.MSG_SERVER_ERROR)
                    .onSuccess { Logger.debug(TAG, "Report RoleInfo success.") }
                    .onError { code, _ ->
                        if (code == 1305) {
                            emulator()
                        }
                    }
            return
        }
        val raw = resp.body()
        if (raw == null) {
            ApiResult.Error(Constants.MSG_NETWORK_FAILED)
                    .onSuccess { Logger.debug(TAG, "Report RoleInfo success.") }
                    .onError { code, _ ->
                        if (code == 1305) {
                            emulator()
                        }
                    }
            return
        }
        // This branch forwards the server's own code, so a body with code 1305 is the case that
        // reaches the emulator callback.
        if (raw.code != 0) {
            ApiResult.Error(raw.message, raw.code)
                    .onSuccess { Logger.debug(TAG, "Report RoleInfo success.") }
                    .onError { code, _ ->
                        if (code == 1305) {
                            emulator()
                        }
                    }
            return
        }
        // Code 0 counts as success: non-null data is wrapped as Success, otherwise Nil, and both
        // go through the same chain.
        raw
                .data
                ?.let {
                    ApiResult.Success(raw.data)
                            .onSuccess { Logger.debug(TAG, "Report RoleInfo success.") }
                            .onError { code, _ ->
                                if (code == 1305) {
                                    emulator()
                                }
                            }
                }
                ?: ApiResult
                        .Nil
                        .onSuccess { Logger.debug(TAG, "Report RoleInfo success.") }
                        .onError { code, _ ->
                            if (code == 1305) {
                                emulator()
                            }
                        }
    }

    companion object {
        private val TAG = "KYGameSdk"
    }
}
