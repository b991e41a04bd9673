/*
 * A Supplier whose value can also be replaced through set.
 */
package com.valmelor.sdk.proguard.update

internal interface MutableSupplier<T> : Supplier<T> {
    fun set(provide: T)
}
