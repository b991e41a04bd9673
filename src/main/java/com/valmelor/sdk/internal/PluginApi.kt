/*
 * Runtime-retained marker, kept through shrinking, that tags classes, functions, fields,
 * properties, getters and whole files as plugin-facing API, readable by reflection.
 */
package com.valmelor.sdk.internal

import android.support.annotation.Keep
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.FILE
)
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class PluginApi
