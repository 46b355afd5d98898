package com.espressif.iot.esptouch.util;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for EspTouch's byte helper, because the EspTouch library is not served by the package
 * registries this project can reach. Only the member the app calls.
 */
public class ByteUtil {

    public static byte[] getBytesByString(String string) {
        return string.getBytes(StandardCharsets.UTF_8);
    }
}
