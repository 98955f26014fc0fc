/*
 * Search box that shows a clear icon as its right compound drawable while it holds text. A text
 * watcher keeps the icon in step with the content. A touch handler clears the text and calls the
 * listener when the icon area is tapped.
 */
package com.brasatia.community.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 搜索框：有文字时右侧显示清除图标，点它清空文字并通知 IOnClearClick
 */
public class SearchClearEditText extends EditText {

    public interface IOnClearClick {
        void onClick();
    }

    private Drawable mClearDrawable;
    private IOnClearClick mClearClickListener;

    public SearchClearEditText(Context context) {
        super(context);
        init();
    }

    public SearchClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.2 times the text size, for example 48 px for 40 px text. The
        // bounds must be set because setCompoundDrawables uses them as given.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        // Runs once here so that text set during construction already shows the icon.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setClearClickListener(IOnClearClick listener) {
        mClearClickListener = listener;
    }

    /** 清除图标只在有文字时出现，左边的图标保持不变 */
    private void updateClearIcon() {
        Drawable[] ds = getCompoundDrawables();
        setCompoundDrawables(ds[0], ds[1], length() > 0 ? mClearDrawable : null, ds[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test: the release must land in a strip as wide as the icon, just left of the right
        // padding. For width 600, padding 20 and a 48 px icon, that means x ≥ 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            if (mClearClickListener != null) {
                mClearClickListener.onClick();
            }
            // Consuming the tap keeps EditText from handling it as well. Clearing the text fires
            // the watcher, which hides the icon.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
