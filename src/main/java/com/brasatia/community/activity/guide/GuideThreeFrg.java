/*
 * Last guide page, whose button ends the first-run flow. It stores is_login_first as false, which
 * makes WelcomeAty open MainAty directly on later launches, then starts MainAty and finishes the
 * activity hosting this fragment.
 */
package com.brasatia.community.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.activity.GuideAty;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.base.BaseFragment;
import com.brasatia.community.utils.SharePreferenceUtil;

/**
 * 引导页第三页，点击后进入首页并关闭引导页
 */

public class GuideThreeFrg extends BaseFragment {

    /**
     * The activity passed to setMain. A fragment the pager restores (e.g. after a rotation) gets
     * none, so the button below finishes the fragment's own activity.
     */
    private GuideAty mGuideAty;

    public void setMain(GuideAty mAty) {
        mGuideAty = mAty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set the layout id before calling the base onCreateView, which returns the fragment's
        // view; initView then looks up the button in rootView.
        initLayout(R.layout.activity_guide3);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        TextView txtv_go_main = (TextView) rootView.findViewById(R.id.txtv_go_main);
        txtv_go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before leaving so the next launch skips the guide pages.
                SharePreferenceUtil.put(rootView.getContext(), "is_login_first", false);
                Intent intent = new Intent(rootView.getContext(), MainAty.class);
                startActivity(intent);
                // Finish the hosting guide activity so Back from MainAty does not return to the
                // guide pages.
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }

}
