/*
 * Gives every plain activity the same start-up and tear-down: it is registered with
 * ActivityCollector on creation and unregistered on destruction, so subclasses only supply the
 * hooks and do not override onCreate.
 */
package com.brasatia.community.base;

import android.os.Bundle;
import android.app.Activity;

import com.brasatia.community.utils.ActivityCollector;

/**
 * 所有界面的基类：onCreate 中依次调用 initContentView、initData、initView、processingLogic
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        initContentView(savedInstanceState);
        initData();
        initView();
        processingLogic();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, mirroring the add in onCreate, so each created instance
        // is registered exactly once while it lives.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /** 设置布局 */
    protected abstract void initContentView(Bundle savedInstanceState);

    /** 初始化数据 */
    public abstract void initData();

    /** 初始化控件 */
    public abstract void initView();

    /** 业务逻辑 */
    public abstract void processingLogic();
}
