package com.telink.ble.mesh.core.message.lighting;

import com.telink.ble.mesh.core.message.StatusMessage;

/**
 * Stand-in for the BLE-mesh library's Light CTL Temperature Status (0x8266), because the library
 * is not part of this tree. Parameters: Present CTL Temperature (uint16 LE), Present CTL Delta UV
 * (int16 LE)[, target values and Remaining Time].
 */
public class CtlTemperatureStatusMessage extends StatusMessage {

    private int temperature;

    private int deltaUV;

    @Override
    public void parse(byte[] params) {
        temperature = (params[0] & 0xFF) | (params[1] & 0xFF) << 8;
        deltaUV = (short) ((params[2] & 0xFF) | (params[3] & 0xFF) << 8);
    }

    public int getTemperature() {
        return temperature;
    }

    public int getDeltaUV() {
        return deltaUV;
    }
}
