/*
 * Single-method source of a value of type T, read through get.
 */
package com.valmelor.sdk.proguard.update

internal interface Supplier<T> {
    fun get(): T
}
