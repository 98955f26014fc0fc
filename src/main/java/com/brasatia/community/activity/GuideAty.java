/*
 * Shows a three-page guide in a ViewPager, with one prebuilt fragment per page. initContentView
 * sets the layout, and initView then finds the pager in it, so the layout must be set before
 * initView runs. initView also fills fragmentList before attaching the adapter, which reads pages
 * straight from that list. When the third page is requested, it is handed a reference back to this
 * activity through setMain. initData and processingLogic do nothing.
 */
package com.brasatia.community.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.brasatia.community.R;
import com.brasatia.community.activity.guide.GuideOneFrg;
import com.brasatia.community.activity.guide.GuideThreeFrg;
import com.brasatia.community.activity.guide.GuideTwoFrg;
import com.brasatia.community.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideAty extends BaseFragmentActivity {

	ViewPager mViewPager;
	List<Fragment> fragmentList;
	private GuideOneFrg oneFragment;
	private GuideTwoFrg twoFragment;
	private GuideThreeFrg threeFragment;

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide_main);
	}

	@Override
	public void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		oneFragment = new GuideOneFrg();
		twoFragment = new GuideTwoFrg();
		threeFragment = new GuideThreeFrg();

		fragmentList.add(oneFragment);
		fragmentList.add(twoFragment);
		fragmentList.add(threeFragment);

		// The adapter reads fragmentList on demand, so the list must already hold all three
		// fragments at this point.
		mViewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));

	}

	@Override
	public void initData() {

	}

	@Override
	public void processingLogic() {

	}

	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 2:
				((GuideThreeFrg) fragmentList.get(position)).setMain(GuideAty.this);
				break;
			}

			// The same stored instance is returned every time, and no new fragment is created per
			// request.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// The page count follows the list size, which is three here.
			return fragmentList.size();
		}
	}

}
