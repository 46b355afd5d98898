/*
 * Holds one process-wide Context set by init; getContext returns null until init has run, and
 * SharedPUtil opens its preferences through it.
 */
package com.beltetra.smarthome.http.utils;

import android.content.Context;

/**
 * 全局 Context 持有者，在 Application 中初始化
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
