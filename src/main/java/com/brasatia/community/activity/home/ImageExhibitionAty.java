/*
 * Shows a swipeable gallery of image URLs passed in as picList, with a current/total counter. The
 * adapter creates one ImageView per page and loads it with Glide, and the page-change listener
 * keeps the counter in step with the visible page.
 */
package com.brasatia.community.activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.bumptech.glide.Glide;

/**
 * 停车场图片浏览，PlaceOrderAty 传入图片地址数组 picList
 */
public class ImageExhibitionAty extends BaseActivity {

    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;
    private ViewPager vp_view;
    private TextView txtv_count;
    private String[] picList;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_exhibition);
    }

    @Override
    public void initData() {
        picList = getIntent().getStringArrayExtra("picList");
        if (picList == null) {
            // An empty array gives the adapter zero pages and a blank counter, so a missing extra
            // does not crash.
            picList = new String[0];
        }
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("停车场图片");
        txtv_count = (TextView) findViewById(R.id.txtv_count);
        vp_view = (ViewPager) findViewById(R.id.vp_view);
        vp_view.setAdapter(new PicAdapter());
        // The pager starts at position 0, so the counter first reads 1/N before any swipe.
        showCount(0);
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vp_view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based; showCount adds one, so the third page shows 3/N.
                showCount(position);
            }
        });
    }

    /**
     * 显示 当前页/总数，如 1/3
     */
    private void showCount(int position) {
        if (picList.length == 0) {
            txtv_count.setText("");
        } else {
            txtv_count.setText((position + 1) + "/" + picList.length);
        }
    }

    private class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picList.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, so a page matches only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImageExhibitionAty.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImageExhibitionAty.this).load(picList[position])
                    .placeholder(R.drawable.img_default_park).into(imageView);
            // The view must be added to the container before it is returned, or the pager shows an
            // empty page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets pages that have scrolled out of range be freed;
            // instantiateItem builds a new one if the user swipes back.
            container.removeView((View) object);
        }
    }
}
