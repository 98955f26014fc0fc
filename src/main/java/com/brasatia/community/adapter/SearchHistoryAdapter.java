/*
 * Lists place search results and search history by name over one list that it changes in place.
 * refresh replaces the contents with new records, clear empties them, and both then redraw the
 * list.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.bean.SearchShowBean;

import java.util.List;

/**
 * 地点搜索结果和搜索历史列表
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchShowBean> mList;

    /**
     * The list is kept by reference, so refresh and clear change the caller's list too.
     */
    public SearchHistoryAdapter(List<SearchShowBean> data, Context context) {
        mContext = context;
        mList = data;
    }

    /**
     * 用新查询的记录替换列表内容
     */
    public void refresh(List<SearchShowBean> data) {
        // Passing the adapter's own list would clear it before addAll and leave it empty, so in
        // that case the list is only redrawn.
        if (data != mList) {
            mList.clear();
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void clear() {
        // This also empties the list the caller passed in, since the adapter holds that same list.
        mList.clear();
        notifyDataSetChanged();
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
        // The id is only the position, so it changes whenever refresh reorders the records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row already has this layout, so only its name needs setting.
            convertView = View.inflate(mContext, R.layout.item_search_history, null);
        }
        ((TextView) convertView.findViewById(R.id.txtv_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
