/*
 * ImageView that clips its normal drawing to the largest circle that fits inside the padding,
 * centred in the content area.
 */
package com.brasatia.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成控件内最大的圆
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        mClipPath.reset();
        // With a 100×80 content area and 10px left and top padding, the circle has centre (60, 50)
        // and radius 40.
        mClipPath.addCircle(getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Saving and restoring keeps the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
