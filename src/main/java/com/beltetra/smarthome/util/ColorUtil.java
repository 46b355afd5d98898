/*
 * Converts an RGB colour to HSL: hue is in degrees from 0 up to 360, saturation and lightness are
 * capped at 255, and null input yields null.
 */
package com.beltetra.smarthome.util;

import com.beltetra.smarthome.response.color.HSL;
import com.beltetra.smarthome.response.color.RGB;

public class ColorUtil {
    public static HSL RGB2HSL(RGB rgb) {
        if (null == rgb) {
            return null;
        }
        float h = 0, s;
        float r = rgb.red, g = rgb.green, b = rgb.blue;

        float var_Min = Math.min(r, Math.min(b, g));
        float var_Max = Math.max(r, Math.max(b, g));
        float del_Max = var_Max - var_Min;
        float l = (var_Max + var_Min) / 2.0f;

        // In grey input all three channels match, so hue and saturation are zero and lightness
        // equals the channel value.
        if (del_Max == 0) {
            h = 0;
            s = 0;
        } else {
            if (l < 128) {
                s = 256 * del_Max / (var_Max + var_Min);
            } else {
                s = 256 * del_Max / (510 - var_Max - var_Min);
            }

            // Each del_X works out to 60 × (max − channel) / del_Max + 180, so del_B − del_G
            // reduces to 60 × (g − b) / del_Max.
            float del_R = ((((var_Max - r) * 360f) / 6) + (del_Max * 360f) / 2) / del_Max;
            float del_G = ((((var_Max - g) * 360f) / 6) + (del_Max * 360f) / 2) / del_Max;
            float del_B = ((((var_Max - b) * 360f) / 6) + (del_Max * 360f) / 2) / del_Max;

            if (r == var_Max) {
                h = del_B - del_G;
            } else if (g == var_Max) {
                h = 120 + del_R - del_B;
            } else if (b == var_Max) {
                h = 240 + del_G - del_R;
            }

            if (h < 0) {
                h += 360;
            }
            if (h >= 360) {
                h -= 360;
            }
            if (l >= 256) {
                l = 255;
            }
            // For pure red (255, 0, 0), l is 127.5, s comes out as 256 and is capped here to 255,
            // and h is 240 − 240 = 0.
            if (s >= 256) {
                s = 255;
            }
        }
        return new HSL(h, s, l);
    }
}
