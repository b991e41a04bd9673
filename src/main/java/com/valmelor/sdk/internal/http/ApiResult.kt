package com.valmelor.sdk.internal.http

import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi

@Keep
@PluginApi
sealed class ApiResult<out T> {

  @Keep
  data class Success<out T>(val data: T): ApiResult<T>()

  @Keep
  data class Error(val error: String, val code: Int = -1): ApiResult<Nothing>()

  @Keep
  object Nil : ApiResult<Nothing>()
}
