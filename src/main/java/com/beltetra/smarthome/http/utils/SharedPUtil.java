package com.beltetra.smarthome.http.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取工具，对象以 Gson JSON 保存，键为对象的类名
 */
public class SharedPUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getSp() {
        return Utils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The text stored under key; def when nothing is stored (every caller keeps text).
     */
    public static Object get(String key, Object def) {
        return getSp().getString(key, (String) def);
    }

    /**
     * Stores the value as text; a null value removes the key, so get returns its default again.
     */
    public static void put(String key, Object object) {
        getSp().edit().putString(key, object == null ? null : object.toString()).apply();
    }

    /**
     * Saves the object as JSON under its runtime class name. A null object has no class to key
     * it by, so nothing is saved and the object stored before stays.
     */
    public static void saveObject(Object object) {
        if (object == null) {
            return;
        }
        getSp().edit().putString(object.getClass().getName(), new Gson().toJson(object)).apply();
    }

    /**
     * The object saved for that class, or null when none was saved.
     */
    public static <T> T getObject(Class<T> clazz) {
        String json = getSp().getString(clazz.getName(), null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }
}
