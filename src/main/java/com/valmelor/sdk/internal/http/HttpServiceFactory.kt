package com.valmelor.sdk.internal.http

import com.valmelor.sdk.internal.AppContextHolder
import com.valmelor.sdk.internal.http.convers.GsonConverterProvider
import com.valmelor.sdk.internal.http.interceptor.ParamsSignInterceptor
import com.valmelor.sdk.proguard.api.ApiService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit

internal object HttpServiceFactory {

    private val clientLazy = lazy {
      OkHttpClient.Builder().apply {
        retryOnConnectionFailure(true)
        connectTimeout(10, TimeUnit.SECONDS)
        readTimeout(10, TimeUnit.SECONDS)
        addInterceptor(ParamsSignInterceptor(AppContextHolder.holder.appContext()))
      }.build()
    }

    private val okHttpClient by clientLazy

    private val retrofitLazy = lazy {
      Retrofit.Builder()
              .baseUrl("https://api.sdk-host.example/")
              .client(okHttpClient)
              .addConverterFactory(GsonConverterProvider.converterFactory())
              .build()
    }

    private val retrofit by retrofitLazy

    private val apiLazy = lazy { retrofit.create(ApiService::class.java) }

    private val proguardApi by apiLazy

    fun getClient(): OkHttpClient = okHttpClient

    fun getApiService(): ApiService = proguardApi

    fun <T> createService(service: Class<T>): T = retrofit.create(service)
}
