/*
 * Plain holder for an integer show_home value and the user's uuid and session. show_home is 0
 * until setShow_home is called, and the two strings are null until set.
 */
package com.beltetra.smarthome.ui.requestmodel;

public class DeviceScenesRequest {

    /**
     * show_home : 0
     * user_session :
     * user_uuid :
     */

    private int show_home;
    private String user_session;
    private String user_uuid;

    public int getShow_home() {
        return show_home;
    }

    public void setShow_home(int show_home) {
        this.show_home = show_home;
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
