/*
 * Formats calendar fields as yyyy-MM-dd text.
 */
package com.brasatia.community.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具
 */
public class TimeUtil {

    /**
     * 年、月（Calendar.MONTH，从 0 开始）、日 转成 yyyy-MM-dd；日超出当月时顺延到下个月
     */
    public static String formatDateByInt(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time, so only the fields set below count.
        calendar.clear();
        // The lenient calendar rolls over: month 0 with day 32 yields yyyy-02-01, and month 12
        // moves into January of the next year.
        calendar.set(year, month, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
