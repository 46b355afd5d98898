/*
 * Single-field holder for a device uuid, read and written through one getter and setter pair.
 */
package com.beltetra.smarthome.ui.requestmodel;

public class DeviceUUidRequest {

    /**
     * device_uuid :
     */

    private String device_uuid;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }
}
