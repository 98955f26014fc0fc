/*
 * Supplies a fixed set of four order tabs to a ViewPager. Fragments come from the list given to
 * the constructor and titles come from the built-in array. getTabView builds a custom tab view for
 * each position and hides the divider line on the last tab.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasatia.community.R;

import java.util.List;

/**
 * 二级TabLayout的Fragment适配器
 */
public class OrderFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int PAGE_COUNT = 4;
    private String[] tabTitles = new String[]{"全部","待付款", "已支付", "已完成"};
    private List<Fragment> mFragment;
    private Context mContext;

    public OrderFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFramgent, Context context) {
        super(fm);
        mFragment = listFramgent;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragment.get(position);
    }

    @Override
    public int getCount() {
        // The count is fixed at 4 rather than taken from the list, so the fragment list needs at
        // least four entries in tab order.
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    public View getTabView(int position){
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_custom_layout,null);
        TextView txtv_item_name = (TextView) view.findViewById(R.id.txtv_item_name);
        txtv_item_name.setText(tabTitles[position]);
        ImageView img_line = (ImageView) view.findViewById(R.id.img_line);
        // Only the last tab, position 3 here, hides its separator image, so no line trails the
        // final title.
        if(position == tabTitles.length - 1){
            img_line.setVisibility(View.GONE);
        }
        return view;
    }
}
