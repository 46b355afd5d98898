package com.beltetra.smarthome.ble.model;

/**
 * Unit conversions for mesh lighting values.
 */
public class UnitConvert {

    /**
     * Light CTL Temperature range of the Bluetooth mesh model specification, in Kelvin.
     */
    private static final int TEMP_MIN = 800;

    private static final int TEMP_MAX = 20000;

    /**
     * Maps a 0..100 slider value linearly onto the CTL temperature range: 0 gives 800 K, 50 gives
     * 10400 K, 100 gives 20000 K.
     */
    public static int temp100ToTemp(int temp100) {
        return TEMP_MIN + (TEMP_MAX - TEMP_MIN) * temp100 / 100;
    }
}
