/*
 * Same start-up and tear-down contract as BaseActivity, but built on the support-library
 * FragmentActivity so subclasses can host support fragments; the instance is tracked by
 * ActivityCollector from onCreate until onDestroy.
 */
package com.brasatia.community.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brasatia.community.utils.ActivityCollector;

/**
 * 含 Fragment 的界面的基类：onCreate 中依次调用 initContentView、initData、initView、processingLogic
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Hooks run only after super.onCreate and registration, and savedInstanceState is handed
        // on so the layout step can restore state.
        initContentView(savedInstanceState);
        initData();
        initView();
        processingLogic();
    }

    @Override
    protected void onDestroy() {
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
