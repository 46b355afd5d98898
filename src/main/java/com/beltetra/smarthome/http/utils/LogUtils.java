/*
 * Thin wrappers over android.util.Log at error and info level: the one-argument forms log under
 * the fixed tag "LogUtils", the two-argument forms under the caller's tag.
 */
package com.beltetra.smarthome.http.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
