package com.valmelor.sdk.internal.http

import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi

/**
 * Nil carries neither data nor an error, so onSuccess and onError both skip it.
 */
@Keep
@PluginApi
sealed class ApiResult<out T> {

  @Keep
  data class Success<out T>(val data: T): ApiResult<T>()

  @Keep
  data class Error(val error: String, val code: Int = -1): ApiResult<Nothing>()

  @Keep
  object Nil : ApiResult<Nothing>()

  /** Runs block with the data when this is a [Success]. */
  fun onSuccess(block: (T) -> Unit): ApiResult<T> {
    /**
     * Returns this unchanged so onSuccess and onError can be chained.
     */
    if (this is Success) block(data)
    return this
  }

  /** Runs block with the code and the message when this is an [Error]. */
  fun onError(block: (code: Int, message: String) -> Unit): ApiResult<T> {
    if (this is Error) block(code, error)
    return this
  }
}
