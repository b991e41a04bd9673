package com.valmelor.sdk.proguard.logging

import android.util.Log

import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

/**
 * HTTP 请求日志记录器，实现 LoggingInterceptor.Logger 接口。
 */
internal class HttpLogger : HttpLoggingInterceptor.Logger {

    /**
     * 判断给定字符串是否为 JSON 格式（即以 { 开头且以 } 结尾，或以 [ 开头且以 ] 结尾）
     */
    private fun isJsonMessage(message: String): Boolean {
        // Checks only the first and last characters. A string such as "{a}" passes here and is
        // then handed to the JSON parser.
        return (message.startsWith("{") && message.endsWith("}"))
                || (message.startsWith("[") && message.endsWith("]"))
    }

    /**
     * 打印请求/响应日志到 Android Logcat，JSON 内容格式化输出
     */
    override fun log(message: String) {
        if (isJsonMessage(message)) {
            try {
                // toString(2) pretty-prints with two-space indentation. A leading "[" is still
                // parsed as a JSONObject, which throws, and the catch below logs the line as it is.
                Log.d("OkHttp", JSONObject(message).toString(2))
            } catch (e: Exception) {
                Log.d("OkHttp", message)
            }
        } else {
            // Non-JSON lines, such as headers and request lines, go to the same "OkHttp" tag
            // unchanged.
            Log.d("OkHttp", message)
        }
    }
}
