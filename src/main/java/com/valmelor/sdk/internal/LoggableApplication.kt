/*
 * Installs a process-wide uncaught-exception handler. It uploads the crash's stack trace, device
 * model and SDK version to the server, then passes the crash on to whichever handler was installed
 * before.
 */
package com.valmelor.sdk.internal

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.valmelor.sdk.internal.http.HttpServiceFactory
import com.valmelor.sdk.sdkVersionName
import com.valmelor.sdk.util.getModel

/**
 * Uploads the stack trace of an uncaught exception, then hands it to the handler that was there
 * before.
 */
@SuppressLint("StaticFieldLeak")
internal object LoggableApplication {

    private lateinit var context: Context

    fun setContext(context: Context) {
        this.context = context
        // The earlier handler is captured before being replaced, so the crash still reaches it
        // afterwards.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, tr ->
            try {
                // execute() runs the upload synchronously on the crashing thread, so it finishes
                // or fails before the crash is passed on. Failures are only logged.
                HttpServiceFactory.getApiService()
                        .uploadCrashLog(Log.getStackTraceString(tr), getModel(), sdkVersionName)
                        .execute()
            } catch (e: Exception) {
                Log.e("KYGameSdk", "Upload crash log error", e)
            }
            // When no handler existed before, nothing further happens here.
            previous?.uncaughtException(thread, tr)
        }
    }
}
