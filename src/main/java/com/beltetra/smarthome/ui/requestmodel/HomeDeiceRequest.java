/*
 * Holds the user's uuid and session plus a list of integer product categories. The list is stored
 * and returned as the same reference, so later changes the caller makes to it show through the
 * getter. Left unset, it stays null.
 */
package com.beltetra.smarthome.ui.requestmodel;

import java.util.List;

/**
 * 首页的请求参数
 */
public class HomeDeiceRequest {
    /**
     * user_uuid :
     * user_session :
     * product_category :
     */

    private String user_uuid;
    private String user_session;
    private List<Integer> product_category;

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public String getUser_session() {
        return user_session;
    }

    public void setUser_session(String user_session) {
        this.user_session = user_session;
    }

    public List<Integer> getProduct_category() {
        return product_category;
    }

    public void setProduct_category(List<Integer> product_category) {
        this.product_category = product_category;
    }
}
