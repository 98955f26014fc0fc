/*
 * Lists the communities where the user has a role, showing each RoleBean entry's name in a row
 * that is reused when recycled.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.bean.RoleBean;

import java.util.List;

/**
 * 我有身份的小区列表
 */
public class MyCommunityRoleAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holding the caller's list means items the caller adds appear after notifyDataSetChanged.
     */
    private List<RoleBean.DataEntity> mList;

    /**
     * The list is kept by reference; callers add to it and call notifyDataSetChanged.
     */
    public MyCommunityRoleAdapter(Context context, List<RoleBean.DataEntity> data) {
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
        // A recycled row already has the role layout, so only its text needs setting.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_my_community_role, null);
        }
        ((TextView) convertView.findViewById(R.id.txtv_community_name)).setText(mList.get(position).getName());
        return convertView;
    }
}
