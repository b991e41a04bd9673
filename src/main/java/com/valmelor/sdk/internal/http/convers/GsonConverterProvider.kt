/*
 * Gives Retrofit a Gson converter factory built with default Gson settings.
 */
package com.valmelor.sdk.internal.http.convers

import retrofit2.converter.gson.GsonConverterFactory

internal object GsonConverterProvider {
    fun converterFactory(): GsonConverterFactory = GsonConverterFactory.create()
}
