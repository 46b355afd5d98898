/*
 * DEFAULT_TIMEOUT is in milliseconds; RetrofitService uses it for both read and connect timeouts.
 */
package com.beltetra.smarthome.http.net.common;

/**
 * 设备及网络配置常量
 */
public interface Constants {
    String IP = "202.108.22.59";
    //超时时间 20s
    int DEFAULT_TIMEOUT = 20000;
}
