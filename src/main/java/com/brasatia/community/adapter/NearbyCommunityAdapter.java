/*
 * Lists communities found by a name search, using the base adapter's list with a row that also
 * shows how many people have applied to open each community.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.bean.MyCommunityBean;

import java.util.List;

/**
 * 按名称搜索到的小区，显示已申请开通的人数
 */
public class NearbyCommunityAdapter extends MyCommunityAdapter {

    public NearbyCommunityAdapter(Context context, List<MyCommunityBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A different layout from the base adapter's; rows are recycled within this adapter,
            // so a recycled row always has the nearby layout.
            convertView = View.inflate(mContext, R.layout.item_nearby_community, null);
        }
        MyCommunityBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.txtv_community_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.txtv_count)).setText(
                String.format(mContext.getString(R.string.str_command_message), bean.getApply_cnt()));
        return convertView;
    }
}
