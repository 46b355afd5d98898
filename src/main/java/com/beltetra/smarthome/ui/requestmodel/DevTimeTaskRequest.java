/*
 * Plain holder for a device uuid, an integer sub_device_id and the user's uuid and session, read
 * and written through getters and setters. The snake_case field names match the keys listed in the
 * class comment. sub_device_id stays 0 and the strings stay null until set.
 */
package com.beltetra.smarthome.ui.requestmodel;

public class DevTimeTaskRequest {

    /**
     * device_uuid :
     * sub_device_id : 0
     * user_session :
     * user_uuid :
     */

    private String device_uuid;
    private int sub_device_id;
    private String user_session;
    private String user_uuid;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public int getSub_device_id() {
        return sub_device_id;
    }

    public void setSub_device_id(int sub_device_id) {
        this.sub_device_id = sub_device_id;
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
