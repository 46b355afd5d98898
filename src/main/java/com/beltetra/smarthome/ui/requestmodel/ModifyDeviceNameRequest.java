/*
 * Setter-only holder for renaming a device: the user's uuid and session, the device's uuid, its
 * new name and an int permit. Nothing in this class reads the fields back.
 */
package com.beltetra.smarthome.ui.requestmodel;

/**
 * Body of "/device/namemodify": the new name of a device.
 */
public class ModifyDeviceNameRequest {
    private String user_uuid;
    private String user_session;
    private String device_name;
    private String device_uuid;
    /**
     * Being a primitive int, permit stays 0 unless setPermit is called.
     */
    private int permit;

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public void setUser_session(String user_session) {
        this.user_session = user_session;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public void setPermit(int permit) {
        this.permit = permit;
    }
}
