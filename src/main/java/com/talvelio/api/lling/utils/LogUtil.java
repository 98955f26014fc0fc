/*
 * Thin wrappers over android.util.Log that write debug, info and error messages under one fixed
 * tag.
 */
package com.talvelio.api.lling.utils;

import android.util.Log;

/**
 * 开门库日志
 */
public class LogUtil {
    private static final String TAG = "LLing";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
