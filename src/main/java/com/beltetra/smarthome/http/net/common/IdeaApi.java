/*
 * Creates a plain Retrofit implementation of tClass, with a new Retrofit and OkHttp client from
 * RetrofitService on each call.
 */
package com.beltetra.smarthome.http.net.common;

/**
 *
 * 基础接口
 */
public class IdeaApi {

    public static <T> T getApiService(Class<T> tClass, String baseUrl) {
        return RetrofitService.getRetrofitBuilder(baseUrl)
                .build()
                .create(tClass);
    }

}
