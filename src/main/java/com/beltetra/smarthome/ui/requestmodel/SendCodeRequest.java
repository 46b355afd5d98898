/*
 * Holds a phone number and an integer types value; types is 0 whenever setTypes is never called.
 */
package com.beltetra.smarthome.ui.requestmodel;

public class SendCodeRequest {
    /**
     * phone :
     * types : 0
     */

    private String phone;
    private int types;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
