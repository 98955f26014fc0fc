/*
 * Lists communities by name for the "my" and "nearby" lists, one row per bean, and reuses recycled
 * rows instead of inflating a new one each time.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.bean.MyCommunityBean;

import java.util.List;

/**
 * 小区列表（我的小区、附近小区）
 */
public class MyCommunityAdapter extends BaseAdapter {
    /**
     * Protected so that NearbyCommunityAdapter can use a different row layout over the same list.
     */
    protected Context mContext;
    protected List<MyCommunityBean> mList;

    /**
     * The list is kept by reference; callers add to it and call notifyDataSetChanged.
     */
    public MyCommunityAdapter(Context context, List<MyCommunityBean> data) {
        mContext = context;
        mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has this layout, so only its text needs setting.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_community, null);
        }
        ((TextView) convertView.findViewById(R.id.txtv_community_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
