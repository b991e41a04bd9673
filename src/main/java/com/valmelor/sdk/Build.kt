/*
 * Exposes the SDK version code, version name and release date as read-only top-level properties
 * backed by private constants, plus a deprecated flag that always reads false.
 */
@file:PluginApi
@file:Keep

package com.valmelor.sdk

import android.support.annotation.Keep
import com.valmelor.sdk.internal.PluginApi
import com.valmelor.sdk.internal.RequireSdkApi

/**
 * SDK 版本码
 */
private const val VERSION_CODE = 690

@PluginApi
val sdkVersionCode: Int get() = VERSION_CODE

/**
 * SDK 版本号
 */
private const val VERSION_NAME = "6.9.0"

@PluginApi
val sdkVersionName: String get() = VERSION_NAME

/**
 * SDK 发布日期
 */
private const val RELEASE_DATE = "2021.9.29"

@PluginApi
val sdkReleaseDate: String get() = RELEASE_DATE

@RequireSdkApi(version = 680)
@Deprecated("Deleted", ReplaceWith("false"))
@PluginApi
val useOfficialRealnameAuthSystem: Boolean get() = false
