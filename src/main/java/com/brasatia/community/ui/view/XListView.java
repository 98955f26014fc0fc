/*
 * Extends the pull-to-refresh list with a footer that loads more data. The footer is hidden until
 * setPullLoadEnable(true). Tapping it, or pulling up at the bottom past mLoadMoreDelta and
 * releasing, calls onLoadMore once and shows loading until stopLoadMore. The pull-up distance is
 * applied as bottom padding on the footer content and reset on every release. The listener's
 * onRefresh is reached through the parent's refresh callback, and touches are handled here before
 * the parent handles them.
 */
package com.brasatia.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brasatia.community.ui.RefreshListView;

/**
 * 下拉刷新、上拉加载更多的 ListView。刷新头占第 0 行；列表尾部是“加载更多”，
 * 点它或在底部上拉超过一定距离后松手就调用 IXListViewListener.onLoadMore()。
 * 请求结束后调用 stopRefresh() / stopLoadMore()。
 */
public class XListView extends RefreshListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Footer states, used only by setFooterState.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener mListener;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mPullLoadEnable = false;
    /**
     * True from startLoadMore until stopLoadMore or re-enabling. It blocks repeated onLoadMore
     * calls and stops footer pulling.
     */
    private boolean mPullLoading = false;
    /** 在底部上拉的距离，超过它松手就加载 */
    private int mLoadMoreDelta;
    private int mFooterPull = 0;
    /**
     * This class's own gesture anchor, tracked apart from the parent's; -1 means no gesture.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initFooter(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    private void initFooter(Context context) {
        // 50dp threshold, e.g. 150px at density 3, which needs roughly 1.8 × 150 = 270px of upward
        // finger travel.
        mLoadMoreDelta = dp(50);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setGravity(Gravity.CENTER);
        // Keeps the footer row at least 50dp tall, whatever it contains.
        mFooterContent.setMinimumHeight(dp(50));
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterContent.addView(mFooterProgress);
        mFooterHint = new TextView(context);
        mFooterHint.setPadding(dp(8), 0, 0, 0);
        mFooterContent.addView(mFooterHint);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        LinearLayout footer = new LinearLayout(context);
        footer.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A list row's root needs AbsListView layout params; the footer takes its content's
        // height.
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The footer row is not selectable.
        addFooterView(footer, null, false);
        setFooterState(STATE_NORMAL);
        // Hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
        // One listener serves both actions: the refresh wrapper reads mListener when it is called.
        // This replaces any listener set directly through setOnRefreshListener.
        setOnRefreshListener(new OnBaiduRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** 关掉时“加载更多”整条隐藏 */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            // Re-enabling clears a pending load, so a later stopLoadMore does nothing.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterContent.setVisibility(View.VISIBLE);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        // Collapses the header and returns it to its normal state.
        setOnRefreshComplete();
    }

    public void stopLoadMore() {
        // Resets only when a load is pending; extra calls do nothing.
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        // Prevents a second onLoadMore while one is running and does nothing when loading is
        // disabled.
        if (mPullLoadEnable && !mPullLoading) {
            mPullLoading = true;
            setFooterState(STATE_LOADING);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mFooterHint.setText("松开加载更多");
        } else if (state == STATE_LOADING) {
            mFooterHint.setText("正在加载...");
        } else {
            mFooterHint.setText("加载更多");
        }
    }

    private void setFooterPull(int pull) {
        mFooterPull = Math.max(0, pull);
        // The pull distance becomes bottom padding, so the footer row grows as the finger moves
        // up.
        mFooterContent.setPadding(0, 0, 0, mFooterPull);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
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
                // 最后一行可见、刷新头收起时往上拉，拉开列表尾部
                if (mPullLoadEnable && !mPullLoading && getHeaderVisibleHeight() == 0
                        && getLastVisiblePosition() == getCount() - 1 && (mFooterPull > 0 || deltaY < 0)) {
                    // deltaY is negative when moving up, so subtracting it grows the pull: 36px up
                    // adds 20px.
                    setFooterPull((int) (mFooterPull - deltaY / OFFSET_RATIO));
                    setFooterState(mFooterPull > mLoadMoreDelta ? STATE_READY : STATE_NORMAL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Triggers only if the pull passed the threshold; a shorter pull just springs
                // back.
                if (mFooterPull > mLoadMoreDelta) {
                    startLoadMore();
                }
                // Always removes the pull padding, whether or not loading started.
                setFooterPull(0);
                break;
        }
        // The parent then handles header pulling and normal scrolling with the same event.
        return super.onTouchEvent(ev);
    }
}
