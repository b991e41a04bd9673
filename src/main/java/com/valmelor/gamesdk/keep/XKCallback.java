/*
 * Single-method callback passing an int code and a typed result.
 */
package com.valmelor.gamesdk.keep;

/**
 * 业务回调
 */
public interface XKCallback<T> {

    void onResult(int code, T result);
}
