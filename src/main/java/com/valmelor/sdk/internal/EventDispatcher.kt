/*
 * Holds a process-wide list of event receivers and fans each SDK event out to all of them, calling
 * them synchronously in the order they were added.
 */
package com.valmelor.sdk.internal

import com.valmelor.sdk.EventsReceiver
import com.valmelor.sdk.UserInfo

object EventDispatcher {
    /**
     * Nothing in this object removes entries, and a receiver added twice is called twice for each
     * event.
     */
    private val receivers = mutableListOf<EventsReceiver>()

    fun addReceiver(receiver: EventsReceiver) {
        receivers.add(receiver)
    }

    fun notifyLoginSuccess(userInfo: UserInfo) = receivers.forEach { it.onLoginSuccess(userInfo) }

    fun notifyLoginFailure() = receivers.forEach { it.onLoginFailure() }

    fun notifyLogout() = receivers.forEach { it.onLogout() }

    fun notifyPaySuccess() = receivers.forEach { it.onPaySuccess() }

    fun notifyPayFailure(error: String) = receivers.forEach { it.onPayFailure(error) }

    fun notifyRealnameAuthSuccess(age: Int) = receivers.forEach { it.onRealnameAuthSuccess(age) }

    fun notifyExitGame() = receivers.forEach { it.onExitGame() }
}
