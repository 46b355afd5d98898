/*
 * Builds the Retrofit setup that IdeaApi and IdeaApiProxy use: a Gson converter, an RxJava2 call
 * adapter and an OkHttp client. The client has 20-second read and connect timeouts, logging,
 * header and cache interceptors, and a disk cache. Every getRetrofitBuilder call creates a new
 * client and a new Cache object.
 */
package com.beltetra.smarthome.http.net.common;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.beltetra.smarthome.http.net.interceptor.HttpCacheInterceptor;
import com.beltetra.smarthome.http.net.interceptor.HttpHeaderInterceptor;
import com.beltetra.smarthome.http.utils.LogUtils;
import com.beltetra.smarthome.http.utils.Utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitService {
    public static Retrofit.Builder getRetrofitBuilder(String baseUrl) {
        OkHttpClient okHttpClient = getOkHttpClientBuilder().build();

        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl);

    }

    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        File httpCacheDirectory = new File(Utils.getContext().getCacheDir(), "cache");
        // The cache holds at most 100 * 1024 * 1024 = 104,857,600 bytes, in a folder named cache
        // under the app's cache dir, and it needs Utils.getContext() to return a Context.
        Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);
        HttpLoggingInterceptor logging = getLogInterceptor(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added, so logging sees each request
        // before HttpHeaderInterceptor changes it. HttpCacheInterceptor is a network interceptor,
        // so it runs only when a request reaches the network, not on cache hits.
        return new OkHttpClient.Builder()
                .readTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)//MILLISECONDS
                .connectTimeout(Constants.DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(logging)

                .addInterceptor(new HttpHeaderInterceptor())
                .addNetworkInterceptor(new HttpCacheInterceptor())
                .cache(cache);
    }

    private static HttpLoggingInterceptor getLogInterceptor(HttpLoggingInterceptor.Level level) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Each log line goes to LogUtils.e under the tag OKHttp-----.
                LogUtils.e("OKHttp-----", message);
            }
        });
        logging.setLevel(level);
        return logging;
    }


}
