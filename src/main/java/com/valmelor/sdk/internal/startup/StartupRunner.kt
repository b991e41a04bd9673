/*
 * Runs the OAID and activation initializers in order, starting each one only after the previous
 * one calls onFinish on its FinishedListener.
 */
package com.valmelor.sdk.internal.startup

import android.content.Context
import android.os.SystemClock
import com.valmelor.sdk.proguard.startup.Initializer
import com.valmelor.sdk.util.Logger

internal class StartupRunner(private val context: Context) {

    /**
     * Index of the initializer now running; it is never reset, so start is meant to run once per
     * runner.
     */
    private var currentIndex = 0

    fun start() {
        val sequences = listOf(OaidInitializer::class.java, ActivateInitializer::class.java)
        val startTime = SystemClock.elapsedRealtime()
        runInitializers(sequences)
        Logger.debug("KYGameSdk", "Do AppInitializer elapsed ${SystemClock.elapsedRealtime() - startTime} ms")
    }

    // 依次执行，上一个组件完成后再执行下一个
    private fun runInitializers(sequences: List<Class<out Initializer>>) {
        // If an initializer never calls onFinish, the initializers after it never start.
        initializeComponent(sequences[currentIndex]) {
            currentIndex++
            if (currentIndex < sequences.size) {
                runInitializers(sequences)
            }
        }
    }

    private fun initializeComponent(component: Class<out Initializer>, finished: () -> Unit) {
        if (Initializer::class.java.isAssignableFrom(component)) {
            // Each class needs a no-argument constructor, and each run creates a fresh instance.
            val instance = component.getDeclaredConstructor().newInstance()
            instance.initialize(context, FinishedListener(finished))
        }
    }

}
