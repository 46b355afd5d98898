/*
 * Invocation handler that forwards every call on the proxy to the wrapped service object, with the
 * same method and arguments, and returns its result.
 */
package com.beltetra.smarthome.http.net.token;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 接口代理：把每次调用交给被包装的 Retrofit 服务
 */
public class ProxyHandler implements InvocationHandler {

    private final Object mProxyObject;
    private final IGlobalManager mGlobalManager;
    private final String mBaseUrl;

    public ProxyHandler(Object proxyObject, IGlobalManager globalManager, String baseUrl) {
        mProxyObject = proxyObject;
        mGlobalManager = globalManager;
        mBaseUrl = baseUrl;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(mProxyObject, args);
        } catch (InvocationTargetException e) {
            // Rethrows the exception the service method itself threw, not the reflection wrapper,
            // so callers see the original error.
            throw e.getTargetException();
        }
    }
}
