/*
 * FrameLayout carousel that stacks a ViewPager under a bottom bar holding an optional title and a
 * row of dots. The setters only store settings. start() builds one ImageView per page, the dots
 * and the adapter, then shows the first image and schedules autoplay. With more than one image the
 * pager gets two extra pages: a copy of the last image at 0 and of the first at count+1. Swiping
 * past either end lands on a copy, which is swapped for the real page without animation once
 * scrolling stops. Autoplay is a Handler-posted runnable, paused while touched or detached.
 */
package com.brasatia.community.ui.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasatia.community.ui.banner.listener.OnBannerClickListener;
import com.brasatia.community.ui.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：循环翻页、圆点指示器、可选标题、自动播放。
 * 先调用各 set 方法，最后调用 start()。
 */
public class Banner extends FrameLayout {

    /** setBannerStyle：只有圆点指示器 */
    public static final int CIRCLE_INDICATOR = 1;
    /** setBannerStyle：底部一条里左边标题、右边圆点 */
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    /** setIndicatorGravity */
    public static final int LEFT = 5;
    /**
     * setIndicatorGravity matches only LEFT and RIGHT; CENTER and any other value fall to the
     * default, centred gravity.
     */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private int mBannerStyle = CIRCLE_INDICATOR;
    /**
     * Holds a platform Gravity value, not one of the LEFT, CENTER or RIGHT constants.
     */
    private int mIndicatorGravity = Gravity.CENTER;
    private boolean mIsAutoPlay = true;
    private int mDelayTime = 2000;
    /**
     * Set by start(), so autoplay never schedules before the first start().
     */
    private boolean mStarted = false;
    private List<?> mImages = new ArrayList<Object>();
    private List<String> mTitles = new ArrayList<String>();
    private ImageLoader mImageLoader;
    private OnBannerClickListener mListener;
    /** 图片张数；多于一张时翻页视图首尾各多一张，第 1..count 页对应第 1..count 张 */
    private int mCount;
    /**
     * Rebuilt on every start(): one view per pager page, which the adapter hands out instead of
     * creating new ones.
     */
    private final List<View> mPages = new ArrayList<View>();
    private final List<View> mDots = new ArrayList<View>();

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mAutoTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1) {
                // Pages run from 0 to mCount + 1, and the real images are on 1 to mCount.
                int item = mViewPager.getCurrentItem();
                // 停在末尾的假页（等同第一张）时先无动画跳回第一张
                if (item >= mCount + 1) {
                    mViewPager.setCurrentItem(1, false);
                    item = 1;
                }
                // Animated step. With 3 images, page 3 goes to page 4, the copy of the first
                // image, and the idle handler then swaps it for page 1.
                mViewPager.setCurrentItem(item + 1);
                // Reposts itself only while there are at least two images.
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // The pager is added first, so the bottom bar is drawn over it.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = dp(8);
        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mBottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title the leftover space and lets it ellipsize, while
        // the dots keep their natural width.
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the pager page to an image index, so a copy highlights the same dot and
                // title as its original.
                showSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑到首尾的假页后无动画换到对应的真页
                if (state == ViewPager.SCROLL_STATE_IDLE && mCount > 1) {
                    int item = mViewPager.getCurrentItem();
                    // Page 0 is the copy of the last image, so it jumps to the real last page,
                    // mCount.
                    if (item == 0) {
                        mViewPager.setCurrentItem(mCount, false);
                    } else if (item == mCount + 1) {
                        // Page mCount + 1 is the copy of the first image, so it jumps to the real
                        // first page, 1.
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    /** 网址（String）或图片资源 id（Integer）的集合 */
    public void setImages(List<?> images) {
        // Only stored; it takes effect at the next start().
        mImages = images;
    }

    /** 标题按顺序对应图片，张数不必相同，没有标题的图不显示标题 */
    public void setBannerTitles(List<String> titles) {
        mTitles = titles;
    }

    public void isAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
    }

    /** 毫秒 */
    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    public void setIndicatorGravity(int gravity) {
        switch (gravity) {
            case LEFT:
                mIndicatorGravity = Gravity.LEFT;
                break;
            case RIGHT:
                mIndicatorGravity = Gravity.RIGHT;
                break;
            default:
                mIndicatorGravity = Gravity.CENTER;
                break;
        }
    }

    /** 点击时读取当前的监听器，所以 start() 之后设置的也有效 */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
    }

    /** 设置全部完成后调用，可重复调用以换一组图片 */
    public void start() {
        // Cancels any pending autoplay before the pages it would scroll are replaced.
        stopAutoPlay();
        mCount = mImages == null ? 0 : mImages.size();
        mPages.clear();
        mDots.clear();
        mIndicator.removeAllViews();

        // With 3 images the pager has 5 pages. One image gives a single page with no copies, and
        // none gives an empty pager.
        int pageCount = mCount > 1 ? mCount + 2 : mCount;
        for (int i = 0; i < pageCount; i++) {
            // Page 0 maps to the last image and page count + 1 maps to the first.
            final int real = toRealPosition(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) {
                // Each page loads the image at its real index, so each copy loads the same path as
                // its original; without a loader the page stays blank.
                mImageLoader.displayImage(getContext(), mImages.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reported from 1, so the first image gives 1, also when tapped on its
                        // copy.
                        mListener.OnBannerClick(real + 1);
                    }
                }
            });
            mPages.add(imageView);
        }

        // Dots are made only for two or more images; a single image shows no indicator.
        if (mCount > 1) {
            for (int i = 0; i < mCount; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mIndicator.addView(dot, lp);
                mDots.add(dot);
            }
        }

        boolean withTitle = mBannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        mTitleView.setVisibility(withTitle ? VISIBLE : GONE);
        // A translucent black bar is drawn only in the title style, to keep the white title
        // readable.
        mBottomBar.setBackgroundColor(withTitle ? 0x44000000 : Color.TRANSPARENT);
        mBottomBar.setGravity(mIndicatorGravity | Gravity.CENTER_VERTICAL);

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys, because instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With copies present, starts on page 1, the real first image.
        mViewPager.setCurrentItem(mCount > 1 ? 1 : 0, false);
        // Sets the first image's dot and title directly rather than waiting for a page-selected
        // callback.
        showSelected(0);
        mStarted = true;
        startAutoPlay();
    }

    private int toRealPosition(int position) {
        // With a count of 3: page 0 → 2, 1 → 0, 3 → 2, 4 → 0. With one image or none, it always
        // gives 0.
        return mCount > 1 ? (position - 1 + mCount) % mCount : 0;
    }

    /** 第 real 张（从 0 起）：圆点高亮、显示它的标题 */
    private void showSelected(int real) {
        for (int i = 0; i < mDots.size(); i++) {
            // Builds a new round drawable for every dot: white for the selected dot,
            // half-transparent white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            mDots.get(i).setBackgroundDrawable(dot);
        }
        // Images without a title, including when titles are null, clear the title text.
        mTitleView.setText(mTitles != null && real < mTitles.size() ? mTitles.get(real) : "");
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mAutoTask);
        // All four must hold: start() has run, autoplay is on, there are at least two images, and
        // the view is attached.
        if (mStarted && mIsAutoPlay && mCount > 1 && isAttachedToWindow()) {
            mHandler.postDelayed(mAutoTask, mDelayTime);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mAutoTask);
    }

    /** 手指按住时暂停自动播放 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down pauses autoplay, and the matching up or cancel resumes it with a full
            // delay.
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        // The parent still dispatches every event, so the pager receives the swipe.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted runnable while the view is off screen; onAttachedToWindow resumes it.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
