package com.valmelor.sdk.internal

import android.support.annotation.Keep

/**
 * Marks an api that plugins may call only from the given sdk version code on.
 */
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class RequireSdkApi(val version: Int)
