/*
 * Small time helpers: one switches a TimePicker to 24-hour display, the other formats a count of
 * seconds as zero-padded hours, minutes and seconds.
 */
package com.beltetra.smarthome.http.utils;

import android.widget.TimePicker;

import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    public static void set24HourTime(TimePicker timePicker) {
        timePicker.setIs24HourView(true);
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String transfom(int seconds) {
        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }
}
