/*
 * Plain holder pairing a device uuid with an online flag and an int count; it has no logic, and
 * the fields start as null, false and 0.
 */
package com.beltetra.smarthome.response;

public class DeviceOnlineInfo {
    private String device_uuid;
    private boolean online;
    private int times;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
