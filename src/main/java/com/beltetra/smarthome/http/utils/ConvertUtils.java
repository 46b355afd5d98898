/*
 * Converts dp to pixels using the system display density rather than an app context's, rounding
 * positive results to the nearest pixel.
 */
package com.beltetra.smarthome.http.utils;

import android.content.res.Resources;

/**
 * 单位换算，不需要 Context
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
