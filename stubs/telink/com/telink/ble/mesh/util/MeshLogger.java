package com.telink.ble.mesh.util;

import android.util.Log;

/**
 * Stand-in for the BLE-mesh library's logger, because the library is not part of this tree.
 * Writes to the Android log under one tag.
 */
public class MeshLogger {

    private static final String TAG = "MeshLogger";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
