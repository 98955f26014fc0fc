/*
 * ListView subclass that adds a pull-down header whose visible height follows the finger.
 * onTouchEvent tracks raw Y deltas and, while the list is at the top, grows the header content's
 * layout height by the delta divided by OFFSET_RATIO. The hint text switches between normal and
 * ready at mHeaderHeight. Releasing past that height enters refreshing, calls the listener and
 * holds the header open until setOnRefreshComplete. Subclasses build on getHeaderVisibleHeight, dp
 * and the protected fields.
 */
package com.brasatia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView。列表头部是刷新头（占第 0 行，所以数据从 position 1 开始），
 * 在顶部下拉超过刷新头高度后松手就调用 OnBaiduRefreshListener.onRefresh()，
 * 数据回来后由调用方 setOnRefreshComplete() 收起刷新头。
 */
public class RefreshListView extends ListView {

    public interface OnBaiduRefreshListener {
        void onRefresh();
    }

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;
    /** 手指移动距离与刷新头拉开距离之比，有阻尼感 */
    protected static final float OFFSET_RATIO = 1.8f;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /** 刷新头内容的高度 */
    private int mHeaderHeight;
    /**
     * -1 means no active gesture. onTouchEvent reseeds it from the first event it sees, so a
     * gesture without a DOWN doesn't start with a huge delta.
     */
    private float mLastY = -1;
    /**
     * True from the release that fires onRefresh until setOnRefreshComplete. It blocks a second
     * trigger and keeps the header at full height.
     */
    private boolean mRefreshing = false;
    protected boolean mPullRefreshEnable = true;
    private OnBaiduRefreshListener mRefreshListener;

    public RefreshListView(Context context) {
        super(context);
        initHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        // Both the release threshold and the resting height while refreshing: 60dp, e.g. 180px at
        // density 3.
        mHeaderHeight = dp(60);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(mHeaderProgress);
        mHeaderHint = new TextView(context);
        mHeaderHint.setPadding(dp(8), 0, 0, 0);
        content.addView(mHeaderHint);

        // 内容的高度即拉开的高度（ListView 不按 0 高度测量列表项，所以高度放在内层）
        mHeaderView = new LinearLayout(context);
        mHeaderView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, before any adapter exists, and not selectable, so it stays the
        // first row.
        addHeaderView(mHeaderView, null, false);
        setHeaderState(STATE_NORMAL);
    }

    public void setOnRefreshListener(OnBaiduRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** 刷新结束：收起刷新头 */
    public void setOnRefreshComplete() {
        mRefreshing = false;
        setHeaderState(STATE_NORMAL);
        // Collapses at once, without animation.
        setHeaderVisibleHeight(0);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHeaderHint.setText("松开刷新");
        } else if (state == STATE_REFRESHING) {
            mHeaderHint.setText("正在刷新");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
    }

    protected int getHeaderVisibleHeight() {
        // Reads the layout height last set on the inner content view; that height starts at 0.
        return mHeaderView.getChildAt(0).getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        View content = mHeaderView.getChildAt(0);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // Upward drags can produce negative heights, which are clamped to 0.
        lp.height = Math.max(0, height);
        content.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the anchor when this gesture's DOWN was never seen, so the first delta is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Pulls only when the header row is visible at the top and the finger moves down,
                // or the header is already partly open. This way dragging up shrinks an open
                // header before the list scrolls.
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Damped movement: 90px of finger travel opens the header by 50px.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RATIO));
                    if (!mRefreshing) {
                        setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    }
                    // Pins the list to row 0 so it doesn't scroll while the header grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; the next event reseeds the anchor.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mPullRefreshEnable && !mRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mRefreshing = true;
                        setHeaderState(STATE_REFRESHING);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    }
                    // 刷新中停在刷新头高度，否则收起
                    setHeaderVisibleHeight(mRefreshing ? mHeaderHeight : 0);
                }
                break;
        }
        // Always passes the event on to ListView, so normal scrolling and item clicks keep
        // working.
        return super.onTouchEvent(ev);
    }

    protected int dp(int value) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 6dp at density 1.75 gives 10.5 +
        // 0.5 → 11px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
