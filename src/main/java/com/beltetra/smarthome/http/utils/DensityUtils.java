/*
 * Reads the screen width and height in pixels and converts dp to pixels, all from the given
 * context's display metrics.
 */
package com.beltetra.smarthome.http.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 1.5 gives 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
