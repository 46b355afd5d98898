/*
 * Serializable holder for one scene record. It holds the owning user and device uuids, a key
 * value, the scene name, panel, id, a local string, creation and update times as ints, a show_home
 * int and the list of sub-device ids. It has only getters and setters, and no field is checked or
 * derived.
 */
package com.beltetra.smarthome.response;

import java.io.Serializable;
import java.util.List;

public class Scene implements Serializable {
    /**
     * device_uuid and scenes_name start as empty strings, so their getters return non-null until a
     * setter passes null; the other reference fields start as null.
     */
    private String device_uuid = "";
    private String user_uuid;
    private int key_value;
    private String scenes_name = "";
    private String scenes_panel;
    private String scenes_id;
    private String local;
    /**
     * Kept as plain ints; no unit conversion or validation is applied here.
     */
    private int create_time;
    private int update_time;
    /**
     * The setter stores the given list itself and the getter returns it, so changes made through
     * either reference show up in this object.
     */
    private List<String> sub_devices;
    private int show_home;

    public int getShow_home() {
        return show_home;
    }

    public void setShow_home(int show_home) {
        this.show_home = show_home;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getUser_uuid() {
        return user_uuid;
    }

    public void setUser_uuid(String user_uuid) {
        this.user_uuid = user_uuid;
    }

    public int getKey_value() {
        return key_value;
    }

    public void setKey_value(int key_value) {
        this.key_value = key_value;
    }

    public String getScenes_name() {
        return scenes_name;
    }

    public void setScenes_name(String scenes_name) {
        this.scenes_name = scenes_name;
    }

    public String getScenes_panel() {
        return scenes_panel;
    }

    public void setScenes_panel(String scenes_panel) {
        this.scenes_panel = scenes_panel;
    }

    public String getScenes_id() {
        return scenes_id;
    }

    public void setScenes_id(String scenes_id) {
        this.scenes_id = scenes_id;
    }

    public List<String> getSub_devices() {
        return sub_devices;
    }

    public void setSub_devices(List<String> sub_devices) {
        this.sub_devices = sub_devices;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }
}
