package com.beltetra.smarthome.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.espressif.iot.esptouch.util.TouchNetUtil;

/**
 * Wi-Fi 工具：EspTouch 的网络方法（继承而来）加上本机 IP
 */
public class WiFiUtil extends TouchNetUtil {

    /**
     * The phone's Wi-Fi IPv4 address as text, e.g. "192.168.1.5"; "0.0.0.0" when Wi-Fi has none.
     */
    public static String getlocalip(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        return getAddress(ipAddress).getHostAddress();
    }
}
