package com.beltetra.smarthome.response;

/**
 * One entry of the category filter in the add-device screen; choose marks the entry shown as
 * picked.
 */
public class DeviceType {
    private int classification;
    private boolean choose;
    private String name;

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
