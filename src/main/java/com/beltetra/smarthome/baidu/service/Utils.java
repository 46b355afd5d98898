/*
 * Shared constants for the location code: coordinate type names, two integer message tags (1 and
 * 2), and a weight array.
 */
package com.beltetra.smarthome.baidu.service;

public class Utils {
    public static final String CoorType_GCJ02 = "gcj02";      //国测局加密经纬度
    public static final String CoorType_BD09LL = "bd09ll";      //百度加密经纬度
    public static final String CoorType_BD09MC = "bd09";         //百度加密米制坐标
    /***
     * 接收位置消息
     */
    public static final int RECEIVE_TAG = 1;
    /***
     * 用于发送日志
     */
    public static final int DIAGNOSTIC_TAG = 2;

    /**
     * Five ascending weights from 0.1 to 0.8. The array is public and not final, so any caller can
     * change its elements.
     */
    public static float[] EARTH_WEIGHT = { 0.1f, 0.2f, 0.4f, 0.6f, 0.8f };    // 加权数组
}
