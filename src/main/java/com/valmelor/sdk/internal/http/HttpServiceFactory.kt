/*
 * Builds one OkHttp client and one Retrofit instance, each created lazily on first use and shared
 * by every service this object hands out. Requests pass through the application interceptors in
 * the order they are added: domain switching, then parameter signing, then optional body logging.
 * The base URL is read from a system property only once, when Retrofit is first built, so setting
 * the property after that has no effect.
 */
package com.valmelor.sdk.internal.http

import com.valmelor.sdk.internal.AppContextHolder
import com.valmelor.sdk.internal.http.convers.GsonConverterProvider
import com.valmelor.sdk.internal.http.interceptor.DomainSwitchingInterceptor
import com.valmelor.sdk.internal.http.interceptor.ParamsSignInterceptor
import com.valmelor.sdk.proguard.api.ApiService
import com.valmelor.sdk.proguard.logging.HttpLogger
import com.valmelor.sdk.proguard.update.Constants
import com.valmelor.sdk.util.Logger

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

internal object HttpServiceFactory {

    /** Points the SDK at another server (this machine's, in the run and the tests). */
    const val BASE_URL_PROPERTY = "valmelor.sdk.baseUrl"

    private val logging = HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY)

    private val okHttpClient by lazy {
      OkHttpClient.Builder().apply {
        retryOnConnectionFailure(true)
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        addInterceptor(DomainSwitchingInterceptor())
        addInterceptor(ParamsSignInterceptor(AppContextHolder.context))
        // The log flag is checked on every request, so switching it on or off takes effect without
        // rebuilding the client.
        addInterceptor { chain ->
          if (Logger.sLogEnabled) logging.intercept(chain) else chain.proceed(chain.request())
        }
      }.build()
    }

    /**
     * When the property is unset, Constants.BASE_URL is used.
     */
    private val retrofit by lazy {
      Retrofit.Builder()
              .baseUrl(System.getProperty(BASE_URL_PROPERTY, Constants.BASE_URL))
              .client(okHttpClient)
              .addConverterFactory(GsonConverterProvider.converterFactory())
              .build()
    }

    private val api by lazy { retrofit.create(ApiService::class.java) }

    fun getClient(): OkHttpClient = okHttpClient

    fun getApiService(): ApiService = api

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
