/*
 * Converts a PayRequest to and from JSON, creating a new Gson instance on each call.
 */
package com.valmelor.sdk.internal.ktx

import android.support.annotation.Keep

import com.google.gson.Gson
import com.valmelor.sdk.PayRequest
import com.valmelor.sdk.internal.PluginApi

@PluginApi
@Keep
fun PayRequest(json: String): PayRequest = Gson().fromJson(json, PayRequest::class.java)

fun PayRequest.toJson(): String = Gson().toJson(this)
