/*
 * Integer codes 1 to 4 that tell apart wifi devices, gateways, sub-devices and BLE devices.
 */
package com.beltetra.smarthome.base;

/**
 * 设备类型区分
 */
public class DeviceType {

    // wifi 设备
    public static final int DEVICE_WIFI = 0x0001;

    // 网关设备
    public static final int DEVICE_GATEWAY = 0x0002;

    public static final int DEVICE_SUBDEVICE = 0x0003;

    // ble 子设备
    public static final int DEVICE_BLE = 0x0004;
}
