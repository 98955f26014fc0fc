/*
 * TextView that shows one ADEnity at a time as styled text. When there are two or more entries, it
 * moves to the next one every INTERVAL with a slide-up animation. A main-thread Handler reposts
 * mNext after each step. restart and the attach and detach overrides keep at most one step
 * pending, and only while the view is attached. A click reports the url of the entry currently
 * shown.
 */
package com.brasatia.community.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告滚动条：一次显示一条（前段文字用 frontColor，后段用本身的文字颜色），
 * 多于一条时每隔 3 秒从下往上换到下一条；点击时把当前这条的 url 交给 onClickLitener。
 */
public class TextViewAd extends TextView {

    public interface onClickLitener {
        void onClick(String mUrl);
    }

    private static final long INTERVAL = 3000;

    private List<ADEnity> mTexts = new ArrayList<ADEnity>();
    private int mIndex = 0;
    private int mFrontColor;
    private onClickLitener mClickLitener;
    /**
     * Main looper, so mNext changes the view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Wraps to 0 after the last entry; restart posts this only when there are at least two
            // entries.
            mIndex = (mIndex + 1) % mTexts.size();
            showCurrent();
            // Slides the new text in from one view height below its final place.
            TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
            anim.setDuration(500);
            startAnimation(anim);
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public TextViewAd(Context context) {
        super(context);
        init();
    }

    public TextViewAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The default front colour is the current text colour, so without setFrontColor both parts
        // look the same.
        mFrontColor = getCurrentTextColor();
        setClickable(true);
    }

    /** 换一组内容，从第一条重新开始 */
    public void setmTexts(List<ADEnity> texts) {
        // Replacing the list always resets to the first entry and reschedules the rotation from a
        // full interval.
        mTexts = texts;
        mIndex = 0;
        showCurrent();
        restart();
    }

    public void setFrontColor(int color) {
        mFrontColor = color;
        showCurrent();
    }

    public void setOnClickLitener(onClickLitener litener) {
        mClickLitener = litener;
    }

    private void showCurrent() {
        if (mTexts == null || mTexts.isEmpty()) {
            setText("");
            return;
        }
        ADEnity ad = mTexts.get(mIndex);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (ad.getmFront() != null) {
            text.append(ad.getmFront());
            // The colour span covers only the front part, because it is applied before the back
            // part is appended.
            text.setSpan(new ForegroundColorSpan(mFrontColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (ad.getmBack() != null) {
            text.append(ad.getmBack());
        }
        setText(text);
    }

    private void restart() {
        // Removing first means repeated calls never leave two pending steps, which would double
        // the rotation speed.
        mHandler.removeCallbacks(mNext);
        // 只在显示中轮换，挂到窗口上时再开始
        if (isAttachedToWindow() && mTexts != null && mTexts.size() > 1) {
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    public boolean performClick() {
        // The default click handling runs first. If an entry was reported to the listener, the
        // method returns true regardless of that result.
        boolean handled = super.performClick();
        if (mClickLitener != null && mTexts != null && !mTexts.isEmpty()) {
            mClickLitener.onClick(mTexts.get(mIndex).getmUrl());
            return true;
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the rotation while the view is off screen; onAttachedToWindow restarts it.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
