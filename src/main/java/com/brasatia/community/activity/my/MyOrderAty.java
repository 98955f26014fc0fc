/*
 * Shows orders in four tabs, each an OrderFragment built with index 0 to 3 and paged by a
 * ViewPager under a row of four tab headers. selectedView is the single place that highlights a
 * header, and it records the index in the static CommonUtil.SHOW_VIEW_TYPE, which lets the screen
 * reopen on the last tab. Header clicks and swipes both route through it. initView builds the
 * fragments and adapter before processingLogic moves the pager to the stored tab, and the right
 * title button opens the phone dialer.
 */
package com.brasatia.community.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.adapter.OrderFragmentPagerAdapter;
import com.brasatia.community.base.BaseFragmentActivity;
import com.brasatia.community.fragments.OrderFragment;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单主界面
 */
public class MyOrderAty extends BaseFragmentActivity {
    private View lay_title;
    private ImageButton imgbtn_left;
    private TextView txtv_title;
    private ImageButton imgbtn_right;
    /**
     * Each tab header is a layout, a label and an indicator image; the four sets line up with
     * pager pages 0 to 3 by suffix.
     */
    private RelativeLayout rl_one, rl_two, rl_three, rl_four;
    private TextView txtv_one, txtv_two, txtv_three, txtv_four;
    private ImageView img_one, img_two, img_three, img_four;
    private ViewPager vp_view;
    private OrderFragmentPagerAdapter mOrderFragmentPagerAdapter;
    /**
     * Page list in index order; a fragment's position in this list is the tab index that
     * selectedView and setCurrentItem use.
     */
    private List<Fragment> mFargments;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        // Registers this screen with ActivityCollector's order list as soon as the layout is set.
        ActivityCollector.addOrderActivity(this);
    }

    @Override
    public void initView() {
        imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
        txtv_title = (TextView) findViewById(R.id.txtv_title);
        imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
        lay_title = findViewById(R.id.lay_title);
        lay_title.setBackgroundColor(Color.WHITE);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        txtv_one = (TextView) findViewById(R.id.txtv_one);
        txtv_two = (TextView) findViewById(R.id.txtv_two);
        txtv_three = (TextView) findViewById(R.id.txtv_three);
        txtv_four = (TextView) findViewById(R.id.txtv_four);
        img_one = (ImageView) findViewById(R.id.img_one);
        img_two = (ImageView) findViewById(R.id.img_two);
        img_three = (ImageView) findViewById(R.id.img_three);
        img_four = (ImageView) findViewById(R.id.img_four);
        vp_view = (ViewPager) findViewById(R.id.vp_view);
        imgbtn_right.setVisibility(View.VISIBLE);
        // The right title button is reused as a call button, with the call_phone drawable.
        imgbtn_right.setBackgroundResource(R.drawable.call_phone);
        imgbtn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ACTION_DIAL only opens the dialer, which needs no CALL_PHONE grant.
                MyOrderAty.this.startActivity(intent);
            }
        });
        txtv_title.setText("订单");
        // Highlights the stored tab early; mOrderFragmentPagerAdapter is still null here, so
        // selectedView skips its notify step.
        selectedView(CommonUtil.SHOW_VIEW_TYPE);

        mFargments = new ArrayList<Fragment>();
        // The int passed to each fragment matches its position in mFargments, so fragment i is
        // page i.
        final OrderFragment mOrderFragmentOne = new OrderFragment(0);
        final OrderFragment mOrderFragmentTwo = new OrderFragment(1);
        final OrderFragment mOrderFragmentThree = new OrderFragment(2);
        final OrderFragment mOrderFragmentFour = new OrderFragment(3);
        mFargments.add(mOrderFragmentOne);
        mFargments.add(mOrderFragmentTwo);
        mFargments.add(mOrderFragmentThree);
        mFargments.add(mOrderFragmentFour);
        // The adapter receives the fragment list and this activity; selectedView later calls
        // notifyDataSetChanged on it.
        mOrderFragmentPagerAdapter = new OrderFragmentPagerAdapter(getSupportFragmentManager(), mFargments, this);
        vp_view.setAdapter(mOrderFragmentPagerAdapter);
        vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //通知viewPager改变Adapter中集合的元素和数量
                Log.d("dd", "### position == " + position);
                // Swipes keep the header in step with the page. After a header click,
                // setCurrentItem also triggers this when the page changes, so selectedView runs a
                // second time with the same index.
                selectedView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initData() {
    }

    @Override
    public void processingLogic() {
        // Restores the last tab: with SHOW_VIEW_TYPE left at 2 from an earlier visit, the third
        // header is highlighted and the pager scrolls to page 2 with animation.
        selectedView(CommonUtil.SHOW_VIEW_TYPE);
        vp_view.setCurrentItem(CommonUtil.SHOW_VIEW_TYPE, true);
        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing does not reset SHOW_VIEW_TYPE, so the next visit opens on the same tab.
                MyOrderAty.this.finish();
            }
        });
        // Each header click highlights at once and then scrolls the pager; indices 0 to 3 must
        // stay aligned with the fragment order in initView.
        rl_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView(0);
                vp_view.setCurrentItem(0, true);
            }
        });
        rl_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView(1);
                vp_view.setCurrentItem(1, true);
            }
        });
        rl_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView(2);
                vp_view.setCurrentItem(2, true);
            }
        });
        rl_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView(3);
                vp_view.setCurrentItem(3, true);
            }
        });
    }


    /**
     * Colors the chosen label with font_first_color and the others with font_second_color, and
     * shows only the chosen indicator image. The index is stored in the shared static before the
     * switch, so an index outside 0 to 3 is still stored while the headers stay as they were.
     */
    private void selectedView(int type) {
        CommonUtil.SHOW_VIEW_TYPE = type;
        switch (type) {
            case 0:
                txtv_one.setTextColor(getResources().getColor(R.color.font_first_color));
                txtv_two.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_three.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_four.setTextColor(getResources().getColor(R.color.font_second_color));
                img_one.setVisibility(View.VISIBLE);
                img_two.setVisibility(View.GONE);
                img_three.setVisibility(View.GONE);
                img_four.setVisibility(View.GONE);
                break;
            case 1:
                txtv_one.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_two.setTextColor(getResources().getColor(R.color.font_first_color));
                txtv_three.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_four.setTextColor(getResources().getColor(R.color.font_second_color));
                img_one.setVisibility(View.GONE);
                img_two.setVisibility(View.VISIBLE);
                img_three.setVisibility(View.GONE);
                img_four.setVisibility(View.GONE);
                break;
            case 2:
                txtv_one.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_two.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_three.setTextColor(getResources().getColor(R.color.font_first_color));
                txtv_four.setTextColor(getResources().getColor(R.color.font_second_color));
                img_one.setVisibility(View.GONE);
                img_two.setVisibility(View.GONE);
                img_three.setVisibility(View.VISIBLE);
                img_four.setVisibility(View.GONE);
                break;
            case 3:
                txtv_one.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_two.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_three.setTextColor(getResources().getColor(R.color.font_second_color));
                txtv_four.setTextColor(getResources().getColor(R.color.font_first_color));
                img_one.setVisibility(View.GONE);
                img_two.setVisibility(View.GONE);
                img_three.setVisibility(View.GONE);
                img_four.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The null check covers the call from initView, made before the adapter exists; after
        // that, every selection asks the adapter to refresh.
        if (mOrderFragmentPagerAdapter != null) {

            mOrderFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

}
