package com.valmelor.sdk.internal

/**
 * Result of an asynchronous load; called on the main thread.
 */
interface LoadCallback<T> {
    /**
     * onFailure gets an error code in place of a result.
     */
    fun onSuccess(result: T)
    fun onFailure(code: Int)
}
