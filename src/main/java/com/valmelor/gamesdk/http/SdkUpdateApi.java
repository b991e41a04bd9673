package com.valmelor.gamesdk.http;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 检查更新
 */
public interface SdkUpdateApi {

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("appfile/getfile")
    Observable<Update> update(
            @Field("version") String version
    );

}
