package com.espressif.iot.esptouch.util;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Stand-in for EspTouch's network helpers, because the EspTouch library is not served by the
 * package registries this project can reach. Only the members the app calls (ConfigWifiFragment
 * directly, BaseFragment through com.beltetra.smarthome.util.WiFiUtil, which extends this class).
 */
public class TouchNetUtil {

    public static boolean isWifiConnected(WifiManager wifiManager) {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiManager.isWifiEnabled() && wifiInfo != null && wifiInfo.getNetworkId() != -1;
    }

    /** The SSID without the quotes Android puts around a UTF-8 name. */
    public static String getSsidString(WifiInfo info) {
        String ssid = info.getSSID();
        if (ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() >= 2) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** WifiInfo keeps the IPv4 address as an int with the first octet in the low byte. */
    public static InetAddress getAddress(int ipAddress) {
        byte[] ip = new byte[]{
                (byte) (ipAddress & 0xff),
                (byte) ((ipAddress >> 8) & 0xff),
                (byte) ((ipAddress >> 16) & 0xff),
                (byte) ((ipAddress >> 24) & 0xff)
        };
        try {
            return InetAddress.getByAddress(ip);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    public static InetAddress getIPv4Address() {
        return getLocalAddress(Inet4Address.class);
    }

    public static InetAddress getIPv6Address() {
        return getLocalAddress(Inet6Address.class);
    }

    /** The first non-loopback address of that family on an interface that is up, or null. */
    private static InetAddress getLocalAddress(Class<? extends InetAddress> family) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (family.isInstance(address) && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            return null;
        }
        return null;
    }

    public static boolean is5G(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * The public WifiInfo API gives the SSID only as text, not its raw octets, so the given
     * fallback (the caller passes the text's bytes) is the answer.
     */
    public static byte[] getRawSsidBytesOrElse(WifiInfo info, byte[] orElse) {
        return orElse;
    }

    /** "aa:bb:cc:dd:ee:ff" to its six bytes; an empty text (no BSSID stored) gives no bytes. */
    public static byte[] parseBssid2bytes(String bssid) {
        if (bssid.isEmpty()) {
            return new byte[0];
        }
        String[] parts = bssid.split(":");
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return result;
    }
}
