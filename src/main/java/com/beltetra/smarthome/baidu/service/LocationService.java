/*
 * Holds only the Context passed to its constructor and has no other state or methods.
 */
package com.beltetra.smarthome.baidu.service;

import android.content.Context;

/**
 * 定位服务。只在 Application 中创建；没有调用者启动定位，所以这里只保存 Context
 */
public class LocationService {

    private final Context context;

    public LocationService(Context context) {
        this.context = context;
    }
}
