package com.beltetra.smarthome.ui.requestmodel;

/**
 * Body of "/modifyuserinfo": the new nickname of the logged-in user.
 */
public class ModifyuserinfoRequest {
    private String user_uuid;
    private String user_session;
    private String nickname;

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public void setUser_session(String user_session) {
        this.user_session = user_session;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
