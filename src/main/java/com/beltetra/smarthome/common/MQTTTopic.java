/*
 * String constants name the MQTT topics. Every topic is a device/ path except system/info and
 * user/login, and none has a leading slash or a wildcard.
 */
package com.beltetra.smarthome.common;

/**
 * These are compile-time constants, so javac copies their values into each class that reads them.
 * A changed topic reaches callers only after those callers are recompiled.
 */
public class MQTTTopic {
    public static final String SYSTEM_INFO = "system/info";
    public static final String DEVICE_STATUS = "device/status";
    public static final String DEVICE_EVENTS = "device/events";
    public static final String DEVICE_TIMING = "device/timingtask";
    public static final String DEVICE_ONLINE = "device/online";
    public static final String DEVICE_UNBOUND = "device/unbound";
    public static final String DEVICE_SUBBOUND = "device/subbound";   //绑定子设备
    public static final String DEVICE_GATEWAYBOUND = "device/gatewaybound";  //绑定父设备
    public static final String DEVICE_QRCODEBOUND = "device/qrcodebound";
    public static final String DEVICE_FIRMWARE = "device/firmware";
    public static final String DEVICE_VERSION = "device/version";
    public static final String DEVICE_ADMINADDUSERBOUND = "device/adminadduserbound";
    /**
     * The add, modify and delete topics use localscenes, while the control topic uses the singular
     * localscene.
     */
    public static final String DEVICE_ADDLOCALSCENES = "device/addlocalscenes";
    public static final String DEVICE_MODIFYLOCALSCENES = "device/modifylocalscenes";
    public static final String DEVICE_DELETELOCALSCENES = "device/deletelocalscenes";
    public static final String DEVICE_CONTROLLOCALSCENE = "device/controllocalscene";
    //登陆
    public static final String LOGIN_TOPIC = "user/login";
    //设备连接发现新设备
    public static final String DEVICE_GATEWAY_SUBDEVICEJOIM = "device/gatewaysubdevicejoin";
}
