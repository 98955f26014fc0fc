/*
 * Lazily creates one FinalDb for the process; synchronized so two threads cannot both create it,
 * and the application context keeps it from holding an activity.
 */
package com.brasatia.community.helper;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 本地数据库（搜索历史），整个应用共用一个
 */
public class DBHelper {
    private static final String DB_NAME = "community.db";
    private static FinalDb finalDb;

    public static synchronized FinalDb getInstance(Context context) {
        if (finalDb == null) {
            finalDb = FinalDb.create(context.getApplicationContext(), DB_NAME);
        }
        return finalDb;
    }
}
