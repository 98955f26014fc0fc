/*
 * Hosts the home, live and my tabs as three fragments in one container and switches between them
 * with the radio group. The fragments are added once, or reused when the FragmentManager restores
 * them, and each is given this activity before any tab is picked. showTab shows the selected
 * fragment and hides the other two in a single transaction.
 */
package com.brasatia.community.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseFragmentActivity;

/**
 * 主界面：首页、生活、我的 三个tab
 * 三个fragment只add一次，切换时show/hide（HomeFrg重建视图会重置所选小区，不能replace）
 */
public class MainAty extends BaseFragmentActivity {

    /**
     * The tags let a recreated activity find the fragments the FragmentManager restored; their
     * order is the tab index used by showTab.
     */
    private static final String[] TAGS = {"home", "live", "my"};
    private Fragment[] mFragments;
    private RadioGroup rg_main_tab;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_tab);
        // 界面重建时沿用FragmentManager恢复的fragment，避免重复add
        FragmentManager fm = getSupportFragmentManager();
        HomeFrg homeFrg = (HomeFrg) fm.findFragmentByTag(TAGS[0]);
        LiveFrg liveFrg = (LiveFrg) fm.findFragmentByTag(TAGS[1]);
        MyFrg myFrg = (MyFrg) fm.findFragmentByTag(TAGS[2]);
        // Only the home tag is checked, on the basis that the three fragments are always added and
        // restored together.
        if (homeFrg == null) {
            homeFrg = new HomeFrg();
            liveFrg = new LiveFrg();
            myFrg = new MyFrg();
            // Home stays visible and the other two are hidden, so the first screen matches the
            // home tab.
            fm.beginTransaction()
                    .add(R.id.linear1, homeFrg, TAGS[0])
                    .add(R.id.linear1, liveFrg, TAGS[1])
                    .add(R.id.linear1, myFrg, TAGS[2])
                    .hide(liveFrg)
                    .hide(myFrg)
                    .commit();
        }
        // 点击之前先把主界面交给各个fragment
        homeFrg.setMain(this);
        liveFrg.setMain(this);
        myFrg.setMain(this);
        // The array order must match the indexes used in onCheckedChanged.
        mFragments = new Fragment[]{homeFrg, liveFrg, myFrg};
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
    }

    @Override
    public void processingLogic() {
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids that are not listed leave the visible fragment unchanged.
                switch (checkedId) {
                    case R.id.rbtn_tab_home:
                        showTab(0);
                        break;
                    case R.id.rbtn_tab_live:
                        showTab(1);
                        break;
                    case R.id.rbtn_tab_my:
                        showTab(2);
                        break;
                }
            }
        });
    }

    /**
     * 显示第index个tab，隐藏其余
     */
    private void showTab(int index) {
        // Showing one fragment and hiding the rest in one commit avoids a frame where two tabs
        // show together.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        ft.commit();
    }
}
