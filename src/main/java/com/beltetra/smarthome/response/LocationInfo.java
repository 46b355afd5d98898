/*
 * A plain holder read only through getters; Gson fills it from the JSON that SharedPUtil keeps, so
 * each field name is its JSON key.
 */
package com.beltetra.smarthome.response;

/**
 * The phone's location, kept through SharedPUtil and sent with "device/bound".
 */
public class LocationInfo {
    /**
     * Renaming a field changes its JSON key, so an object saved before the change would read back
     * with that field at its default value.
     */
    private double longtitude;
    private double latitude;
    private String province;
    private String city;
    private String district;

    public double getLongtitude() {
        return longtitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
