/*
 * Turns a Retrofit callback for ApiResponse envelopes into one ApiResult passed to block, calling
 * completed just before it. Transport failures, HTTP errors, empty bodies and non-zero codes
 * become Error, a zero code with null data becomes Nil, and anything else becomes Success.
 */
package com.valmelor.sdk.internal.ktx

import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult
import com.valmelor.sdk.proguard.update.Constants

import java.net.SocketTimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ApiCallback<T>(private val completed: () -> Unit, private val block: (ApiResult<T>) -> Unit) : Callback<ApiResponse<T>> {

    override fun onFailure(call: Call<ApiResponse<T>>, tr: Throwable) {
        tr.printStackTrace()
        // Cancelled calls report nothing, so neither completed nor block runs.
        if (!call.isCanceled) {
            completed()
            block(ApiResult.Error(if (tr is SocketTimeoutException) {
                Constants.MSG_NETWORK_TIMEOUT
            } else {
                Constants.MSG_NETWORK_FAILED
            }))
        }
    }

    override fun onResponse(call: Call<ApiResponse<T>>, resp: Response<ApiResponse<T>>) {
        if (call.isCanceled) {
            return
        }

        completed()

        if (!resp.isSuccessful) {
            return block(ApiResult.Error(Constants.MSG_SERVER_ERROR))
        }

        // A successful HTTP status with no body is reported as a network failure.
        val response = resp.body() ?: return block(ApiResult.Error(Constants.MSG_NETWORK_FAILED))

        // A non-zero code is an error reported by the server
        if (response.code != 0) {
            return block(ApiResult.Error(response.message, response.code))
        }

        // A zero code with null data yields Nil rather than Error.
        if (response.data == null) {
            return block(ApiResult.Nil)
        }

        block(ApiResult.Success(response.data!!))
    }
}
