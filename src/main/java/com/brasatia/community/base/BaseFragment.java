/*
 * Splits fragment view creation into hooks; the layout id is not passed to the constructor but
 * stored by initLayout, so a subclass must call initLayout inside initData, which runs just before
 * inflation.
 */
package com.brasatia.community.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：super.onCreateView 先调用 initData（子类可在其中调用 initLayout），
 * 再加载 rootView；视图建好后（getView() 可用）调用 initView、processingLogic
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    private int layoutId;

    protected void initLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs again whenever the fragment's view is rebuilt, not only on first creation, so work
        // here should tolerate repeats.
        initData();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        processingLogic();
    }

    public abstract void initData();

    public abstract void initView();

    public abstract void processingLogic();
}
