package com.beltetra.smarthome.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与文字深浅
 */
public class StatusBarUtil {

    /**
     * Sets the bar colour from a colour resource and the text mode: dark text when dark is true.
     */
    public static void setStatusBarMode(Activity activity, boolean dark, int colorRes) {
        setStatusBarColor(activity, colorRes);
        setMIUIStatusBarTextMode(activity, dark);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColorWithInt(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Dark text and icons on the status bar when dark is true, light ones when false.
     */
    public static void setMIUIStatusBarTextMode(Activity activity, boolean dark) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setStatusBarColorWithInt(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
