/*
 * RecyclerView adapter over order list entries with two row kinds. getItemViewType gives the last
 * position of the data list the footer type 4 and every other position the body type 0.
 * onCreateViewHolder inflates the load-more footer layout for the footer type. Both holder classes
 * take the first two children of the row's root view, so that root must be a ViewGroup.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brasatia.community.R;
import com.brasatia.community.bean.OrderListBean;

import java.util.List;

/**
 * 订单列表Adapter
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderListBean.DataEntity> mDataList;
    /**
     * The footer type 4 lies outside the order sub-state values 0 to 3 declared below.
     */
    private final int LAYOUT_TYPE_FOOT = 4;
    //订单列表Item的布局
    private final int LAYOUT_TYPE_BODY = 0x0;
    //订单子状态
    private final int LAYOUT_TYPE_BODY_OUT_ORDER = 0x0;
    private final int LAYOUT_TYPE_BODY_PAID_ORDER = 0x1;
    private final int LAYOUT_TYPE_BODY_COMPLETE_ORDER = 0x2;
    private final int LAYOUT_TYPE_BODY_CANCELLATION_ORDER = 0x3;

    public OrderListAdapter(Context context, List<OrderListBean.DataEntity> orderList) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case LAYOUT_TYPE_FOOT:
                View view_foot = mInflater.inflate(R.layout.item_load_more_foot,parent,false);
                holder = new ViewHolderFoot(view_foot);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries, position 4 is the footer and positions 0 to 3 are bodies. The
        // footer takes one of the data positions rather than adding a row.
        if(position == mDataList.size() -1){
            return LAYOUT_TYPE_FOOT;
        } else {
                return LAYOUT_TYPE_BODY;
        }
    }


    //Body的ViewHolder
    public class ViewHolderBody extends RecyclerView.ViewHolder {
        View txt;
        View bar;

        public ViewHolderBody(View itemView) {
            super(itemView);
            ViewGroup vg = (ViewGroup) itemView;
            txt = vg.getChildAt(0);
            bar = vg.getChildAt(1);
        }
    }

    //Foot的ViewHolder
    public class ViewHolderFoot extends RecyclerView.ViewHolder {
        View txt;
        View bar;
        public ViewHolderFoot(View itemView) {
            super(itemView);
            // The cast throws ClassCastException if the footer layout's root is not a ViewGroup,
            // and getChildAt returns null for an index with no child.
            ViewGroup vg = (ViewGroup) itemView;
            txt = vg.getChildAt(0);
            bar = vg.getChildAt(1);
        }
    }
}
