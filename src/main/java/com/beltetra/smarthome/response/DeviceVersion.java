package com.beltetra.smarthome.response;

/**
 * The data of the "device/version" reply: where the device's new firmware is; the values are sent
 * back unchanged with "device/firmware".
 */
public class DeviceVersion {
    private String id;
    private String host;
    private int port;
    private String file;

    public String getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getFile() {
        return file;
    }
}
