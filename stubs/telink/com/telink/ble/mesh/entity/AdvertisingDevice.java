package com.telink.ble.mesh.entity;

/**
 * Stand-in for the BLE-mesh library's scan result, because the library is not part of this tree:
 * an unprovisioned device advertising the Mesh Provisioning Service, with its Bluetooth address,
 * local name and Device UUID.
 */
public class AdvertisingDevice {

    private final String address;

    private final String name;

    private final byte[] deviceUUID;

    public AdvertisingDevice(String address, String name, byte[] deviceUUID) {
        this.address = address;
        this.name = name;
        this.deviceUUID = deviceUUID;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }
}
