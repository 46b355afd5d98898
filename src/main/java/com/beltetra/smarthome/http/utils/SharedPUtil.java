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
     * The stored value in the type of def; def when nothing is stored under key.
     */
    public static Object get(String key, Object def) {
        SharedPreferences sp = getSp();
        if (def instanceof String) {
            return sp.getString(key, (String) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        }
        return null;
    }

    /**
     * Stores by the value's type; any other type as its text. A null value removes the key, so
     * get returns its default again.
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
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
