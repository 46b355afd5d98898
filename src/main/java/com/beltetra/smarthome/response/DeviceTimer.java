package com.beltetra.smarthome.response;

import java.io.Serializable;

/**
 * One timer of a device from "/device/timingtask". week holds 7 chars of 0/1, Sunday first;
 * command is the JSON object of panel keys, which Gson gives as a Map with Double values.
 */
public class DeviceTimer implements Serializable {
    private int timingid;
    private int hour;
    private int minute;
    private String week;
    private String date;
    private int status;
    private Object command;

    public int getTimingid() {
        return timingid;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getCommand() {
        return command;
    }
}
