/*
 * Serializable holder for one device as listed in the app: uuid, product, sub-device id, display
 * name, category, type, online state, permission value, mesh address, two scene ints and a check
 * flag. It has only getters and setters. The fields device_uuid, sub_device_id, device_type,
 * scenModelId and check start with explicit defaults, and the rest start at the Java defaults.
 */
package com.beltetra.smarthome.response;

import java.io.Serializable;

public class HomeDevice implements Serializable {


    /**
     * Starts as an empty string rather than null; BaseFragment.isForOtherDevice calls equals on
     * this value, so setting it to null would make that check throw.
     */
    private String device_uuid = "";

    private String name;

    private String product_id;
    private int category;
    private int device_type = 0;
    /**
     * Defaults to "0" and is also compared with equals in BaseFragment.isForOtherDevice, so it
     * must not be set to null either.
     */
    private String sub_device_id = "0";
    private boolean online;
    private int permit;
    private int meshAddress;

    private int scenModelId = 0;

    /**
     * Selection flag, false until a setter changes it; nothing else in this class reads or updates
     * it.
     */
    private boolean check = false;

    public int getScenModelName() {
        return scenModelName;
    }

    public void setScenModelName(int scenModelName) {
        this.scenModelName = scenModelName;
    }

    private int scenModelName;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getScenModelId() {
        return scenModelId;
    }

    public void setScenModelId(int scenModelId) {
        this.scenModelId = scenModelId;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getDevice_type() {
        return device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getSub_device_id() {
        return sub_device_id;
    }

    public void setSub_device_id(String sub_device_id) {
        this.sub_device_id = sub_device_id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getPermit() {
        return permit;
    }

    public void setPermit(int permit) {
        this.permit = permit;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }
}
