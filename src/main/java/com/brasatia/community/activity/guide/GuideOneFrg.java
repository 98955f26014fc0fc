/*
 * Shows the first guide page as a fragment that only displays a fixed layout and has no view
 * setup, data loading or logic of its own.
 */
package com.brasatia.community.activity.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseFragment;

/**
 * 引导页第一页，只展示内容，滑动进入下一页
 */

public class GuideOneFrg extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set before the base onCreateView call, and the view that call returns is
        // what this fragment shows.
        initLayout(R.layout.activity_guide1);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }

}
