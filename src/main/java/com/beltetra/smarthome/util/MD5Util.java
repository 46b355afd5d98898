/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string for null
 * or empty input.
 */
package com.beltetra.smarthome.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String md5(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes() without a charset uses the platform default encoding.
            byte[] digest = instance.digest(data.getBytes());

            for (byte b : digest) {
                // Masking turns the signed byte into 0 to 255, so −1 becomes "ff" rather than
                // "ffffffff".
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                // pad single hex digits to two characters
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable the builder is still empty and "" is returned.
        return sb.toString();
    }
}
