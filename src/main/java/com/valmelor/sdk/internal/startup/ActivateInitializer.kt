/*
 * Reports device activation to the server unless a flag stored in Preferences says it was already
 * done. initialize sends the IMEI, the MAC address and an emulator flag asynchronously. The
 * Retrofit callback turns failures, HTTP errors, empty bodies and server codes into ApiResult
 * values. The in-memory activating flag stops a second request from starting while one is pending.
 */
package com.valmelor.sdk.internal.startup

import android.content.Context
import android.util.Log
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.internal.http.HttpServiceFactory
import com.valmelor.sdk.proguard.startup.Initializer
import com.valmelor.sdk.proguard.update.Constants
import com.valmelor.sdk.util.Preferences
import com.valmelor.sdk.util.getImei
import com.valmelor.sdk.util.getMacAddress
import com.valmelor.sdk.util.isEmulator
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activate 激活接口
 */
internal class ActivateInitializer : Initializer {

    companion object {
        /**
         * Preferences key whose true value marks activation as done; once it is set, initialize
         * sends nothing.
         */
        private const val ACTIVATED_KEY = "ACTIVATED"
    }

    /**
     * True from sending the request until a callback runs for a call that was not canceled; held
     * per instance and not persisted.
     */
    private var activating = false

    override fun initialize(context: Context, listener: Initializer.Callback) {
        // A stored ACTIVATED value or a pending request makes this call return without sending
        // anything.
        if (!Preferences.getBoolean(ACTIVATED_KEY) && !activating) {
            activating = true
            // The emulator flag is sent as 1 on an emulator and 0 otherwise.
            HttpServiceFactory.getApiService()
                    .activate(getImei(context), getMacAddress(context), if (isEmulator(context)) 1 else 0)
                    .enqueue(object : Callback<ApiResponse<Any>> {

                        override fun onFailure(call: Call<ApiResponse<Any>>, tr: Throwable) {
                            tr.printStackTrace()
                            // A canceled call returns without clearing activating, so this
                            // instance sends no further request.
                            if (!call.isCanceled) {
                                activating = false
                                // A SocketTimeoutException maps to the timeout message, and any
                                // other failure maps to the generic network message.
                                ApiResult
                                        .Error(if (tr is SocketTimeoutException) Constants.MSG_NETWORK_TIMEOUT else Constants.MSG_NETWORK_FAILED)
                                        .onSuccess {
                                            Log.d("KYGameSdk", "Report activate success.")
                                            Preferences.putBoolean(ACTIVATED_KEY, true)
                                        }
                            }
                        }

                        override fun onResponse(call: Call<ApiResponse<Any>>, resp: Response<ApiResponse<Any>>) {
                            if (call.isCanceled) return
                            activating = false
                            // Any non-2xx HTTP status is reported as a server error, whatever the
                            // body holds.
                            if (!resp.isSuccessful) {
                                ApiResult
                                        .Error(Constants.MSG_SERVER_ERROR)
                                        .onSuccess {
                                            Log.d("KYGameSdk", "Report activate success.")
                                            Preferences.putBoolean(ACTIVATED_KEY, true)
                                        }
                                return
                            }
                            resp.body()?.let {
                                // Code 0 means the server accepted the call, with or without data.
                                if (it.code == 0) {
                                    // This is the only Success built here; its block writes
                                    // ACTIVATED, so later initialize calls skip the request.
                                    ApiResult.Success(it.data)
                                            .onSuccess {
                                                Log.d("KYGameSdk", "Report activate success.")
                                                Preferences.putBoolean(ACTIVATED_KEY, true)
                                            }
                                } else {
                                    // A nonzero code becomes an Error that carries the server's
                                    // message and code.
                                    ApiResult
                                            .Error(it.message, it.code)
                                            .onSuccess {
                                                Log.d("KYGameSdk", "Report activate success.")
                                                Preferences.putBoolean(ACTIVATED_KEY, true)
                                            }
                                }
                            } ?: let {
                                // A successful status with no body is treated like a network
                                // failure.
                                ApiResult.Error(Constants.MSG_NETWORK_FAILED)
                                        .onSuccess {
                                            Log.d("KYGameSdk", "Report activate success.")
                                            Preferences.putBoolean(ACTIVATED_KEY, true)
                                        }
                            }
                        }
                    })
        }
    }

}
