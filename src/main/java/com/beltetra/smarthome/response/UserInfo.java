package com.beltetra.smarthome.response;

/**
 * The data of the "user/login" reply, {"uuid","session","nick"}, kept through SharedPUtil.
 */
public class UserInfo {
    private String uuid;
    private String session;
    private String nick;

    public String getUuid() {
        return uuid;
    }

    public String getSession() {
        return session;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
