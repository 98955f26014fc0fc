/*
 * Keeps two static registries of open screens: every activity, and the subset that belongs to the
 * order and payment flow. Activities add themselves, removeActivity drops a screen from both
 * lists, and each finish method closes a whole registry in one call.
 */
package com.brasatia.community.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面管理：所有打开的界面，以及下单、支付流程中的界面（跳到订单详情前一起关掉）
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static final List<Activity> orderActivities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** 界面销毁时移除，订单流程列表里也一起移除 */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        orderActivities.remove(activity);
    }

    /** 关闭所有界面 */
    public static void finishAll() {
        // Iterates over a copy so the loop stays valid if finishing a screen triggers
        // removeActivity on the same list. Screens that are already finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        orderActivities.clear();
    }

    /** 记下订单流程中的界面 */
    public static void addOrderActivity(Activity activity) {
        // Duplicates are ignored, so a screen registered twice still needs only one removal.
        if (!orderActivities.contains(activity)) {
            orderActivities.add(activity);
        }
    }

    /** 关闭订单流程中的所有界面 */
    public static void clearOrderActivity() {
        for (Activity activity : new ArrayList<Activity>(orderActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        orderActivities.clear();
    }
}
