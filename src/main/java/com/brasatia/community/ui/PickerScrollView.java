/*
 * Custom View that draws a vertical list of Pickers entries centred on the selected index, and
 * lets the user drag to change the selection. Touch moves update mMoveLen, the offset of the
 * selected row from the centre. Whenever that offset passes half a row, mCurrentSelected steps by
 * one. onDraw renders the rows around the shifted centre, with text size and alpha scaled by each
 * row's distance from the middle. Lifting the finger snaps the offset to zero and reports the
 * selected item to the listener.
 */
package com.brasatia.community.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brasatia.community.bean.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚动选择器：选中项在正中且最大，上下各项逐渐变小变淡。
 * 上下拖动换项，松手时停在最近的一项并通知 onSelectListener。
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    /** 选中项与两边项的文字大小（sp） */
    private static final float MAX_TEXT_SP = 20f;
    private static final float MIN_TEXT_SP = 14f;
    /** 行高是选中文字大小的倍数 */
    private static final float SPACE_SCALE = 2.4f;

    private List<Pickers> mDataList = new ArrayList<Pickers>();
    /**
     * Index into mDataList of the row drawn at the centre; setData, setSelected and the drag loops
     * keep it in range.
     */
    private int mCurrentSelected;
    private onSelectListener mSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private float mLastDownY;
    /** 手指拖动的偏移 */
    private float mMoveLen = 0;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity converts sp to pixels and includes the user's font scale, e.g. 20sp at 3.0
        // gives 60px.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = MAX_TEXT_SP * density;
        mMinTextSize = MIN_TEXT_SP * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<Pickers> datas) {
        mDataList = datas;
        // Selection starts in the middle: 5 items selects index 2, and 4 items also selects index
        // 2. An empty list gives 0, and onDraw then draws nothing.
        mCurrentSelected = datas.size() / 2;
        invalidate();
    }

    /** 选中第 selected 项，不通知监听器 */
    public void setSelected(int selected) {
        // An out-of-range index is ignored silently and the current selection stays.
        if (selected >= 0 && selected < mDataList.size()) {
            mCurrentSelected = selected;
            mMoveLen = 0;
            invalidate();
        }
    }

    private float itemHeight() {
        return mMaxTextSize * SPACE_SCALE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认显示五行
        int height = resolveSize((int) (itemHeight() * 5), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f + mMoveLen;
        // Rows needed on each side to cover half the height, plus one partly visible row. At the
        // default height of 5 rows, 5/2 = 2.5 truncates to 2, plus 1 gives 3 rows on each side.
        int rows = (int) (getHeight() / itemHeight() / 2) + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight();
            // 离中心越远越小越淡
            float scale = Math.max(0f, 1f - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            // scale is 1 at the centre and 0 at the top or bottom edge. A row half-way to the edge
            // gets scale 0.5, a text size midway between min and max, and alpha 80 + 87 = 167.
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // FontMetrics top is negative and bottom is positive, so this shift puts the text's
            // vertical centre on y.
            float baseline = y - (fm.bottom + fm.top) / 2f;
            canvas.drawText(mDataList.get(index).getShowContent(), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the movement since the previous event, then moves the anchor forward
                // so the next MOVE measures from here.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float half = itemHeight() / 2;
                // 往下拖过半行选上一项，往上拖过半行选下一项，到两端为止
                while (mMoveLen > half && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemHeight();
                }
                while (mMoveLen < -half && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight();
                }
                // At either end of the list the loops stop early, so the clamp keeps the row
                // within half a row of the centre, e.g. within ±72px when itemHeight is 144.
                mMoveLen = Math.max(-half, Math.min(half, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Snaps back to the exact centre, without animation, before reporting.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Always consumes the event, so this view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }
}
