package com.telink.ble.mesh.foundation.event;

import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.foundation.Event;

/**
 * Stand-in for the BLE-mesh library's scan events, because the library is not part of this tree:
 * an unprovisioned device was found, or the scan ended.
 */
public class ScanEvent extends Event<String> {

    public static final String EVENT_TYPE_DEVICE_FOUND = "com.telink.ble.mesh.EVENT_TYPE_DEVICE_FOUND";

    public static final String EVENT_TYPE_SCAN_TIMEOUT = "com.telink.ble.mesh.EVENT_TYPE_SCAN_TIMEOUT";

    private final AdvertisingDevice advertisingDevice;

    public ScanEvent(String type, AdvertisingDevice advertisingDevice) {
        super(type);
        this.advertisingDevice = advertisingDevice;
    }

    public AdvertisingDevice getAdvertisingDevice() {
        return advertisingDevice;
    }
}
