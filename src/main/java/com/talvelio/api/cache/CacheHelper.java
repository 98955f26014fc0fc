/*
 * Process-wide integer store on the private "lling_cache" preferences, created once through a
 * synchronized getInstance.
 */
package com.talvelio.api.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 开门库的本地计数缓存（SharedPreferences）
 */
public class CacheHelper {
    private static CacheHelper instance = null;
    private final SharedPreferences prefs;

    private CacheHelper(Context context) {
        // The application context keeps the singleton from holding the caller's activity. Context
        // arguments passed to later getInstance calls are ignored.
        prefs = context.getApplicationContext().getSharedPreferences("lling_cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheHelper(context);
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        // Returns defValue when the key was never saved.
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
