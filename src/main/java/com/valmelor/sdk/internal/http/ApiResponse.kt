package com.valmelor.sdk.internal.http

import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.valmelor.sdk.internal.PluginApi

/**
 * Api Response: "result" holds the code, "error" the message and "data" the payload.
 */
@Keep
@PluginApi
data class ApiResponse<T>(
        @SerializedName("result")
        var code: Int,
        @SerializedName("error")
        var message: String,
        @SerializedName("data")
        var data: T?
)
