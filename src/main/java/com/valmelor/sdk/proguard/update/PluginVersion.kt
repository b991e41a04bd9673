/*
 * Gson model for one plugin entry in a version check: its version number, file name, download path
 * and an optional MD5.
 */
package com.valmelor.sdk.proguard.update

import com.google.gson.annotations.SerializedName

/**
 * 插件版本信息
 */
data class PluginVersion(
    @SerializedName("version") var version: Int = 0,
    @SerializedName("filename") var name: String,
    @SerializedName("path") var downloadUrl: String,
    @SerializedName("md5") var md5: String?,
) {
    override fun toString(): String {
        return "PluginVersion(version=$version, name=$name, downloadUrl=$downloadUrl, md5=$md5)"
    }
}
