/*
 * Creates the Retrofit service for tClass, then puts it behind a JDK dynamic proxy, so each
 * interface call goes to ProxyHandler, which also receives the global manager and base URL.
 */
package com.beltetra.smarthome.http.net.common;

import com.beltetra.smarthome.http.net.token.IGlobalManager;
import com.beltetra.smarthome.http.net.token.ProxyHandler;

import java.lang.reflect.Proxy;

/**
 * 基础接口
 */
public class   IdeaApiProxy {

    public   <T> T getApiService(Class<T> tClass, String baseUrl, IGlobalManager globalManager) {
        Object service = RetrofitService.getRetrofitBuilder(baseUrl)
                .build()
                .create(tClass);
        // The cast is unchecked but holds, since the proxy implements exactly tClass in its class
        // loader.
        return (T) Proxy.newProxyInstance(tClass.getClassLoader(), new Class[]{tClass}, new ProxyHandler(service, globalManager, baseUrl));
    }


}
