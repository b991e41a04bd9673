/*
 * Shared string constants: the API address and host, user-facing network error messages in
 * Chinese, an intent extra key, and fully qualified names of SDK activities and a service kept as
 * plain strings.
 */
package com.valmelor.sdk.proguard.update

internal object Constants {
    /**
     * Ends with a slash so relative paths such as Auth/activate resolve beneath it; BASE_HOST
     * repeats its host and must change along with it.
     */
    const val BASE_URL = "https://api.sample-sdk.example/"
    const val BASE_HOST = "api.sample-sdk.example"

    // Network error messages
    const val MSG_NETWORK_FAILED = "网络连接失败，请稍后重试"
    const val MSG_NETWORK_TIMEOUT = "网络连接超时，请稍后重试"
    const val MSG_SERVER_ERROR = "服务器不稳定，请稍后重试"

    const val EXTRA_PAY_REQUEST = "PAY_REQUEST_JSON"

    const val LOGIN_ACTIVITY = "com.valmelor.sdk.plugin.login.LoginActivity"
    const val PAY_ACTIVITY = "com.valmelor.sdk.plugin.pay.PayActivity"
    const val EXIT_GUIDE_ACTIVITY = "com.valmelor.sdk.plugin.base.ui.ExitGameGuideActivity"
    const val REAL_NAME_AUTH_ACTIVITY = "com.valmelor.sdk.plugin.base.ui.RealNameAuthActivity"
    const val VERSION_UPGRADE_SERVICE = "com.valmelor.sdk.plugin.base.service.VersionUpgradeService"
    const val NOT_SUPPORT_EMULATOR_ACTIVITY = "com.valmelor.sdk.plugin.login.NotSupportEmulatorActivity"
}
