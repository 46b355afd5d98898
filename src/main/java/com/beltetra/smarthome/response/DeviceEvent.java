/*
 * Plain data holder for a device event: five string fields naming the product, device, sub-device,
 * command type and version, plus a command payload. It has no logic, and any field never set stays
 * null.
 */
package com.beltetra.smarthome.response;

public class DeviceEvent {
    private String product_id;
    private String device_uuid;
    private String command_type;
    private String sub_device_id;
    private String ver;
    /**
     * Typed as Object, so callers must check or cast the payload before using it.
     */
    private Object command;

    public Object getCommand() {
        return command;
    }

    public void setCommand(Object command) {
        this.command = command;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDevice_uuid() {
        return device_uuid;
    }

    public void setDevice_uuid(String device_uuid) {
        this.device_uuid = device_uuid;
    }

    public String getCommand_type() {
        return command_type;
    }

    public void setCommand_type(String command_type) {
        this.command_type = command_type;
    }

    public String getSub_device_id() {
        return sub_device_id;
    }

    public void setSub_device_id(String sub_device_id) {
        this.sub_device_id = sub_device_id;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

}
