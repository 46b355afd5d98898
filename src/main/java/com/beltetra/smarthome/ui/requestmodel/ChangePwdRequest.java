/*
 * Setter-only holder for a password change: the user's uuid and session plus the old and new
 * passwords. Nothing in this class reads the fields back.
 */
package com.beltetra.smarthome.ui.requestmodel;

/**
 * Body of "/changepassword"; both passwords travel as MD5.
 */
public class ChangePwdRequest {
    private String user_uuid;
    private String user_session;
    private String old_password;
    private String new_password;

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public void setUser_session(String user_session) {
        this.user_session = user_session;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
