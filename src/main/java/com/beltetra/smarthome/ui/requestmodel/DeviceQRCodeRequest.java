/*
 * Plain holder for a device uuid together with the requesting user's uuid and session, exposed
 * through getters and setters. Each field starts null and carries whatever the caller sets, and
 * its snake_case name matches a key in the class comment.
 */
package com.beltetra.smarthome.ui.requestmodel;

/**
 * 设备二维码的请求数据类
 */
public class DeviceQRCodeRequest {
    /**
     * device_uuid :
     * user_session :
     * user_uuid :
     */

    private String device_uuid;
    private String user_session;
    private String user_uuid;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getUser_session() {
        return user_session;
    }

    public void setUser_session(String user_session) {
        this.user_session = user_session;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }
}
