/*
 * Runs once per process before any activity, configuring image loading with the application
 * context.
 */
package com.brasatia.community.base;

import android.app.Application;

import com.brasatia.community.utils.ImageUtils;

/**
 * 应用入口：初始化图片加载
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageUtils.initConfiguration(this);
    }
}
