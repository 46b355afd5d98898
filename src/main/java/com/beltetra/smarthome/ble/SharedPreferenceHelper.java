package com.beltetra.smarthome.ble;

import android.content.Context;

/**
 * Mesh settings kept in SharedPreferences.
 */
public class SharedPreferenceHelper {

    private static final String DEFAULT_NAME = "mesh_setting";

    private static final String KEY_DLE_ENABLE = "dle_enable";

    /**
     * Whether BLE data length extension is on; off unless set.
     */
    public static boolean isDleEnable(Context context) {
        return context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE).getBoolean(KEY_DLE_ENABLE, false);
    }
}
