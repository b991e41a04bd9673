package com.valmelor.sdk.proguard.api

import com.valmelor.sdk.internal.http.ApiResponse
import com.valmelor.sdk.proguard.update.VersionInfo

import kotlin.collections.emptyMap

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * ProGuard层 API服务
 */
@JvmSuppressWildcards
interface ApiService {
    /**
     * 激活设备
     */
    @FormUrlEncoded
    @POST("Auth/activate")
    fun activate(
        @Field("device") device: String,
        @Field("mac") mac: String,
        @Field("emulator") isEmulator: Int
    ): Call<ApiResponse<Any>>

    /**
     * 检查版本更新
     */
    @FormUrlEncoded
    @POST("Auth/updategame_v5")
    fun checkVersion(
        @FieldMap params: Map<String, String> = emptyMap()
    ): Call<ApiResponse<VersionInfo>>

    /**
     * 更新游戏角色信息
     */
    @FormUrlEncoded
    @POST("Auth/v2/updateGameRolev2")
    fun updateGameRole(@FieldMap params: Map<String, String>): Call<ApiResponse<Void>>

    /**
     * 上传崩溃日志
     */
    @FormUrlEncoded
    @POST("Auth/crash_base64")
    fun uploadCrashLog(
        @Field("crash_log") log: String,
        @Field("mobile_model") model: String,
        @Field("version") version: String
    ): Call<ApiResponse<Any>>
}
