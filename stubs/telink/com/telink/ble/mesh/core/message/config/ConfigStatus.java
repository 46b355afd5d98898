package com.telink.ble.mesh.core.message.config;

/**
 * Stand-in for the BLE-mesh library's status-code table, because the library is not part of this
 * tree. Only success (0x00) is compared against by the app.
 */
public enum ConfigStatus {

    SUCCESS(0x00);

    public final int code;

    ConfigStatus(int code) {
        this.code = code;
    }
}
