/*
 * Gson model of the checkVersion response data, holding the app version code and name, update
 * text, download URL, a force flag stored as an Int, and the plugin versions.
 */
package com.valmelor.sdk.proguard.update

import com.google.gson.annotations.SerializedName

/**
 * 版本信息数据类
 */
data class VersionInfo(
    @SerializedName("version_code") var versionCode: Int = 0,
    @SerializedName("version_name") var versionName: String?,
    @SerializedName("update_desc") var updateContent: String?,
    @SerializedName("download_url") var downloadUrl: String?,
    @SerializedName("is_force") var forced: Int = 0,
    @SerializedName("plugins") var plugins: List<PluginVersion>,
) {
    /**
     * Prints plugins as a list, so each PluginVersion appears through its own toString.
     */
    override fun toString(): String {
        return "VersionInfo(versionCode=$versionCode, versionName=$versionName, updateContent=$updateContent, downloadUrl=$downloadUrl, forced=$forced, plugins=$plugins)"
    }
}
