/*
 * Exposes Retrofit service creation from the shared factory as a top-level function.
 */
@file:Keep

package com.valmelor.sdk.internal.http

import android.support.annotation.Keep

import com.valmelor.sdk.internal.PluginApi

@PluginApi
fun <T> createHttpService(service: Class<T>) = HttpServiceFactory.createService(service)
