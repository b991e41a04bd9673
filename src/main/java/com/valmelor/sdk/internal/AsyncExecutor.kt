/*
 * Provides two shared executors, created lazily on first use: a fixed thread pool for background
 * work and one that posts to the main Looper.
 */
package com.valmelor.sdk.internal

import android.os.Handler
import android.os.Looper
import android.support.annotation.Keep
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@PluginApi
@Keep
object AsyncExecutor {

  private val ioExecutor: Executor by lazy {
    // Pool size equals the processor count, e.g. 8 threads on 8 cores; extra tasks wait in the
    // queue.
    Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
  }
  private val uiExecutor: Executor by lazy {
    MainThreadExecutor()
  }

  @JvmStatic
  fun runOnIoThread(block: () -> Unit) {
    ioExecutor.execute(block)
  }

  @JvmStatic
  fun runOnUiThread(block: () -> Unit) {
    uiExecutor.execute(block)
  }

  private class MainThreadExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
      // Posting always defers the block, even when called on the main thread.
      handler.post(command)
    }
  }
}
