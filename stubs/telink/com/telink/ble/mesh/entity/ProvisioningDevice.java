package com.telink.ble.mesh.entity;

/**
 * Stand-in for the BLE-mesh library's device being provisioned, because the library is not part of
 * this tree. In: the device's Bluetooth address and Device UUID and the unicast address to give
 * its primary element (0: the next free one). Out, after success: the address given, its device
 * key and its element count.
 */
public class ProvisioningDevice {

    private final String address;

    private final byte[] deviceUUID;

    private int unicastAddress;

    private byte[] deviceKey;

    private int elementCount;

    public ProvisioningDevice(String address, byte[] deviceUUID, int unicastAddress) {
        this.address = address;
        this.deviceUUID = deviceUUID;
        this.unicastAddress = unicastAddress;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getDeviceUUID() {
        return deviceUUID;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public void setUnicastAddress(int unicastAddress) {
        this.unicastAddress = unicastAddress;
    }

    public byte[] getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(byte[] deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getElementCount() {
        return elementCount;
    }

    public void setElementCount(int elementCount) {
        this.elementCount = elementCount;
    }
}
