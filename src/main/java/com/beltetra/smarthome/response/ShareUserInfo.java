package com.beltetra.smarthome.response;

/**
 * One user a device is shared with, from "/slaveuserlist".
 */
public class ShareUserInfo {
    private String nick_name;

    public String getNick_name() {
        return nick_name;
    }
}
