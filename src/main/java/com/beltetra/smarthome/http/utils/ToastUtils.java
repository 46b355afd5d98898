/*
 * Shows short on-screen Toast messages from plain text, a string resource, or a format string with
 * arguments, all through one static Context read when the class loads. Every overload ends in
 * show(CharSequence, int), which keeps a single Toast and swaps its text.
 */
package com.beltetra.smarthome.http.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    private static Context context = Utils.getContext();

    public static void show(int resId) {
        show(context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * With two int arguments this overload wins over show(int, Object...), so show(id,
     * Toast.LENGTH_LONG) sets the duration instead of formatting the resource.
     */
    public static void show(int resId, int duration) {
        show(context.getResources().getText(resId), duration);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    //内容为空时显示默认的网络提示，复用同一个Toast
    public static void show(CharSequence text, int duration) {
        // Null text is mapped to "" first, so null and empty text both get the default message.
        if (TextUtils.isEmpty(text == null ? "" : text.toString())) {
            text = "请检查您的网络！";
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void show(int resId, Object... args) {
        show(String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void show(String format, Object... args) {
        show(String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration, Object... args) {
        show(String.format(context.getResources().getString(resId), args), duration);
    }

    public static void show(String format, int duration, Object... args) {
        show(String.format(format, args), duration);
    }
}
