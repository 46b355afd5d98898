package com.beltetra.smarthome.response;

/**
 * The data of the "device/bound" reply, {"device_uuid":str,"category":int}.
 */
public class BindDeviceInfo {
    private String device_uuid;
    private int category;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public int getCategory() {
        return category;
    }
}
