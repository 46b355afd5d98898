package com.beltetra.smarthome.response;

/**
 * One tile of the add-device grid. deviceType is 0 Wi-Fi, 1 Zigbee, 2 gateway, 3 BLE;
 * deviceIcon is a mipmap id. Kept through SharedPUtil while the wizard runs.
 */
public class DeviceTypeItem {
    private int category;
    private int classification;
    private int deviceIcon;
    private int deviceType;
    private String name;

    public void setCategory(int category) {
        this.category = category;
    }

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public int getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(int deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
