package com.beltetra.smarthome.ui.requestmodel;

/**
 * Body of "/register" and "/forgetpassword": {"phone","code","password"}, the password as MD5.
 */
public class RegisterRequest {
    private String phone;
    private String code;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
