/*
 * Retries a request against a fixed fallback host when the original host cannot be resolved. Any
 * other exception is rethrown unchanged.
 */
package com.valmelor.sdk.internal.http.interceptor

import android.util.Log

import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class DomainSwitchingInterceptor: Interceptor {
  private var switched = false

  private fun replaceHost(request: Request): Request {
    val httpUrl = request.url().newBuilder().host("api.sdk-host.example").build()
    return request.newBuilder().url(httpUrl).build()
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val url = request.url()
    if (switched) return chain.proceed(replaceHost(request))
    return try {
      chain.proceed(request)
    } catch (t: Exception) {
      if (t is UnknownHostException) {
        Log.e(TAG, "域名: ${url.host()} 解析出错")
        // The flag is held per instance and is never cleared, so after one resolution failure
        // every later request through this interceptor goes straight to the fallback host.
        switched = true
        return chain.proceed(replaceHost(request))
      }
      throw t
    }
  }

  private companion object {
    const val TAG = "DomainSwitching"
  }

}
