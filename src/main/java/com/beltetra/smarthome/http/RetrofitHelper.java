/*
 * Supplies IdeaApiService in two ways. getmIdeaApiService builds a fresh Retrofit and OkHttp
 * client on every call, with its own 15-second connect timeout and Logcat logging. getApiService
 * builds one IdeaApiProxy-wrapped service on the client that RetrofitService configures, the first
 * time it is asked, and keeps it in a static field.
 */
package com.beltetra.smarthome.http;

import android.util.Log;

import com.beltetra.smarthome.http.net.common.IdeaApiProxy;
import com.beltetra.smarthome.http.net.token.IGlobalManager;
import com.beltetra.smarthome.http.net.token.RefreshTokenResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Holds the proxied service after the first getApiService call; getmIdeaApiService never reads
     * or sets it.
     */
    private static IdeaApiService mIdeaApiService ;

    public static IdeaApiService getmIdeaApiService(){
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerConfig.BASE_URL)
                .client(RetrofitHelper.getClient().build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(IdeaApiService.class);
    }
    public  static  IdeaApiService getApiService(){
                if(mIdeaApiService==null){
            // Both IGlobalManager callbacks are empty, so logout and token-refresh notifications
            // passed to the proxy have no effect here.
            mIdeaApiService=new IdeaApiProxy().getApiService(IdeaApiService.class, ServerConfig.BASE_URL, new IGlobalManager() {
                @Override
                public void logout() {
                }

                @Override
                public void tokenRefresh(RefreshTokenResponse result) {

                }
            });
        }
        return mIdeaApiService;
    }

    private static OkHttpClient.Builder getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 打印retrofit日志
        builder.connectTimeout(15, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor(
                        new HttpLoggingInterceptor.Logger() {
                            @Override
                            public void log(String message) {

                                Log.i("RetrofitLog", "retrofitBack = " + message);
                            }
                        });
        // BASIC logs only the request and response lines, not headers or bodies, to Logcat under
        // the tag RetrofitLog.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging);
        return builder;
    }
}
