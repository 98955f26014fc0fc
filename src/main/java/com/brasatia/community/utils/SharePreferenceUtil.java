/*
 * Wraps the private "config" preferences. put picks the typed setter from the value's runtime
 * class, and get picks the typed getter from the default's class. A key must therefore be read
 * with a default of the same type it was saved with.
 */
package com.brasatia.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息和设置，都在 SharedPreferences 文件 "config" 里。
 * 取值的类型跟默认值一致：默认值是 int 就按 int 取，String 就按 String 取。
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存：按值的类型存 String、Integer、Boolean、Float、Long，其它类型存它的 toString()
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof String) {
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
            // Types not listed above, including null, are stored as text; null becomes the string
            // "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply writes in the background, but later get calls in this process already see the new
        // value.
        editor.apply();
    }

    /**
     * 读取：返回值的类型跟 defaultObject 一致，没有保存过时返回 defaultObject
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            // Reading a key that was saved as another type throws ClassCastException, for example
            // an int key read with a String default.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reads the key as a string, with null as the fallback.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 是否第一次打开应用（引导页），key 为 is_login_first
     */
    public static Object getFirstLogin(Context context, String key, Object defaultObject) {
        // A plain delegate to get; the key is whatever the caller passes.
        return get(context, key, defaultObject);
    }

    /**
     * 清除全部保存的数据
     */
    public static void clear(Context context) {
        // Removes every key, session data and settings alike.
        sp(context).edit().clear().apply();
    }
}
