/*
 * Service for SdkUpdateApi; HttpManager.client() uses baseUrl() and getInterface() to build its
 * API.
 */
package com.valmelor.gamesdk.http;

/**
 * 检查更新服务
 */
public class SdkUpdateService extends HttpImpl<SdkUpdateApi> {
    @Override
    public String baseUrl() {
        return "https://api.sdkvendor.example";
    }

    @Override
    public Class<SdkUpdateApi> getInterface() {
        return SdkUpdateApi.class;
    }
}
