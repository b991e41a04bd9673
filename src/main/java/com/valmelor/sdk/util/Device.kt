/*
 * Gathers device identifiers and caches each in Preferences, so a platform lookup runs only until
 * a usable value has been stored. Each getter reads its key first, then probes the system, and
 * writes back only a non-empty or non-fallback result. The MAC lookup tries four sources in a
 * fixed order, and the IMEI lookup depends on the READ_PHONE_STATE check from hasPermissions.
 */
@file:PluginApi
@file:Keep

package com.valmelor.sdk.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.support.annotation.Keep
import android.telephony.TelephonyManager
import android.webkit.WebView
import com.valmelor.sdk.internal.PluginApi
import com.valmelor.sdk.internal.RequireSdkApi
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException

@SuppressLint("HardwareIds")
fun getAndroidId(ctx: Context): String {
    // A cached non-empty ID wins; an empty or absent value falls through to Settings.Secure, and
    // only a non-empty result is stored.
    val value = Preferences.getStringOrNull(KEY_ANDROID_ID)
    if (value.isNullOrEmpty().not()) return value!!
    val androidId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
    if (!androidId.isNullOrEmpty()) {
        Preferences.putString(KEY_ANDROID_ID, androidId)
    }
    return androidId
}

fun getBrand(): String {
    return Build.BRAND
}

private const val DEFAULT_IMEI = "fffffffffffffff"

fun getImei(ctx: Context): String {
    // From Android Q on, and without READ_PHONE_STATE, the fixed DEFAULT_IMEI is returned without
    // touching the cache or TelephonyManager.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return DEFAULT_IMEI
    if (!hasPermissions(ctx, Manifest.permission.READ_PHONE_STATE)) {
        return DEFAULT_IMEI
    }
    val persisted = Preferences.getStringOrNull(KEY_IMEI)
    if (persisted.isNullOrEmpty().not()) return persisted!!
    // Any exception from the telephony probes becomes an empty string, which leads to DEFAULT_IMEI
    // and leaves nothing cached, so the next call probes again.
    val imei = try {
        getImeiFromTelephony(ctx)
    } catch (e: Exception) {
        ""
    }
    if (imei.isNullOrEmpty().not()) {
        Preferences.putString(KEY_IMEI, imei)
        return imei
    }
    return DEFAULT_IMEI
}

@Throws(Exception::class)
@SuppressLint("MissingPermission", "HardwareIds")
private fun getImeiFromTelephony(context: Context): String {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Probes run from newest to oldest API: getImei(0) on O and later, the same method by
    // reflection on Lollipop and later, then deviceId.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val imei = tm.getImei(0)
        if (imei.isNullOrEmpty().not()) return imei
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val imei = getImeiByReflection(tm)
        if (imei.isNullOrEmpty().not()) return imei!!
    }
    val imei = tm.deviceId
    return if (imei.isNullOrEmpty().not()) imei!! else ""
}

@Throws(
    ClassNotFoundException::class,
    IllegalAccessException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
)
private fun getImeiByReflection(tm: TelephonyManager): String? {
    // Looks the method up on the runtime class of the instance and calls it for slot 0; a missing
    // method reaches getImei's catch.
    val clazz = Class.forName(tm.javaClass.name)
    return clazz.getMethod("getImei", Int::class.javaPrimitiveType).invoke(tm, 0) as String?
}

/**
 * Returns the first non-loopback IPv4 address on an interface that is up, or null.
 */
private fun getInetAddress(): InetAddress? {
    try {
        val nis = NetworkInterface.getNetworkInterfaces()
        while (nis.hasMoreElements()) {
            val ni = nis.nextElement()
            if (!ni.isUp) continue
            val ads = ni.getInetAddresses()
            while (ads.hasMoreElements()) {
                val address = ads.nextElement()
                if (!address.isLoopbackAddress && address.hostAddress.indexOf(':') < 0
                ) { // 排除 ipv6 的地址
                    return address
                }
            }
        }
    } catch (e: SocketException) {
        e.printStackTrace()
    }
    return null
}

fun getMacAddress(ctx: Context): String {
    // The MAC is cached only when it differs from the fallback address, so a device that yields
    // only the fallback is probed again on every call.
    val mac = Preferences.getStringOrNull(KEY_MAC)
    if (mac.isNotNullOrEmpty()) return mac!!
    val address = getMacAddress(ctx, "02:00:00:00:00:00")
    if (address != "02:00:00:00:00:00") {
        Preferences.putString(KEY_MAC, address)
    }
    return address
}

private fun getMacAddressByFile(): String {
    // Reads the Wi-Fi interface name from a system property, then that interface's sysfs address
    // file; a result code of 0 counts as success at each step.
    var result = ShellUtils.execCmd("getprop wifi.interface", false)
    if (result.result == 0) {
        val name = result.successMsg
        if (name != null) {
            result = ShellUtils.execCmd("cat /sys/class/net/$name/address", false)
            if (result.result == 0) {
                if (result.successMsg != null && result.successMsg.isNotEmpty()) {
                    return result.successMsg
                }
            }
        }
    }
    return "02:00:00:00:00:00"
}

private fun getMacAddressByInetAddress(): String {
    try {
        val inetAddress = getInetAddress()
        if (inetAddress != null) {
            val ni = NetworkInterface.getByInetAddress(inetAddress)
            if (ni != null) {
                val macBytes = ni.hardwareAddress
                if (macBytes != null && macBytes.isNotEmpty()) {
                    val address = StringBuilder()
                    for (b in macBytes) {
                        // Each byte becomes two lowercase hex digits plus a colon, and the
                        // trailing colon is cut, so bytes 0x1a and 0x2b give "1a:2b".
                        address.append(String.format("%02x:", b))
                    }
                    return address.substring(0, address.length - 1)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "02:00:00:00:00:00"
}

private fun getMacAddressByNetworkInterface(): String {
    try {
        val nis = NetworkInterface.getNetworkInterfaces()
        while (nis.hasMoreElements()) {
            val ni = nis.nextElement()
            if (ni != null && ni.name.equals("wlan0", ignoreCase = true)) {
                val macBytes = ni.hardwareAddress
                if (macBytes != null && macBytes.isNotEmpty()) {
                    val address = StringBuilder()
                    for (b in macBytes) {
                        address.append(String.format("%02x:", b))
                    }
                    return address.substring(0, address.length - 1)
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "02:00:00:00:00:00"
}

@SuppressLint("HardwareIds", "MissingPermission")
private fun getMacAddressByWifiInfo(context: Context): String {
    try {
        val wifi = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifi != null) {
            val info = wifi.connectionInfo
            if (info != null) {
                return info.macAddress
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "02:00:00:00:00:00"
}

fun getModel(): String {
    // Joins model and OS release, e.g. model Pixel and release 9 give "Pixel(9)".
    return Build.MODEL + "(" + Build.VERSION.RELEASE + ")"
}

fun getUserAgent(ctx: Context): String {
    val value = Preferences.getStringOrNull(KEY_UA)
    if (value.isNullOrEmpty().not()) return value!!
    try {
        // Builds a throwaway WebView just to read its default user agent; failure or an empty
        // value returns "OkHttp" without caching.
        val ua = WebView(ctx).settings.userAgentString
        if (ua.isNullOrEmpty().not()) {
            Preferences.putString(KEY_UA, ua!!)
            return ua
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return "OkHttp"
}

private fun isAddressNotInExcepts(address: String, vararg excepts: String?): Boolean {
    // With no excepts, only the fallback address is rejected; otherwise any exact match with an
    // entry is rejected, and the fallback is accepted unless listed.
    if (excepts.isEmpty()) {
        return "02:00:00:00:00:00" != address
    }
    for (filter: Any? in excepts) {
        if (address == filter) {
            return false
        }
    }
    return true
}

@PluginApi
@RequireSdkApi(version = 657)
fun isEmulator(context: Context): Boolean {
    // contains() is checked first so that a cached false is told apart from a missing entry and
    // the emulator check runs once.
    if (Preferences.contains(KEY_IS_EMULATOR)) {
        return Preferences.getBoolean(KEY_IS_EMULATOR)
    }
    return EmulatorChecker.isEmulator(context).also { emulator ->
        Preferences.putBoolean(KEY_IS_EMULATOR, emulator)
    }
}

private fun getMacAddress(context: Context, vararg excepts: String?): String {
    var macAddress: String
    // Sources run in the order WifiInfo, wlan0, the interface of the local IPv4 address, then
    // sysfs; the first result not in excepts wins, and if all are rejected the result is an empty
    // string.
    if (isAddressNotInExcepts(
            getMacAddressByWifiInfo(context).also { macAddress = it },
            *excepts
        )
    ) {
        return macAddress
    }
    if (isAddressNotInExcepts(
            getMacAddressByNetworkInterface().also { macAddress = it },
            *excepts
        )
    ) {
        return macAddress
    }
    if (isAddressNotInExcepts(
            getMacAddressByInetAddress().also { macAddress = it },
            *excepts
        )
    ) {
        return macAddress
    }
    if (isAddressNotInExcepts(
            getMacAddressByFile().also { macAddress = it },
            *excepts
        )
    ) {
        return macAddress
    }
    return ""
}

private const val KEY_ANDROID_ID = "ANDROID_ID"
private const val KEY_IMEI = "IMEI"
private const val KEY_MAC = "MAC"
private const val KEY_UA = "UA"
private const val KEY_IS_EMULATOR = "IS_EMULATOR"
