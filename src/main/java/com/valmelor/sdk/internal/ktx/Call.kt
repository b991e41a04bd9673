/*
 * Enqueues the call asynchronously, wrapping completed and block in ApiCallback; completed
 * defaults to doing nothing.
 */
package com.valmelor.sdk.internal.ktx

import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi
import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.internal.http.ApiResult

import retrofit2.Call

@PluginApi
@Keep
fun <T> Call<ApiResponse<T>>.asyncExec(completed: () -> Unit = {}, block: (ApiResult<T>) -> Unit) {
    enqueue(ApiCallback(completed, block))
}
