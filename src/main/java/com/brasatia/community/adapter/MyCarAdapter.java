/*
 * Lists the user's cars so that one can be picked while ordering. Tapping a row's details area
 * returns that car with result code 1014 and finishes the hosting activity. Tapping its edit area
 * opens the car's details screen marked "changecar". The list passed in is held by reference, and
 * setData, addNewsItem and clean_all grow or clear it in place.
 */
package com.brasatia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.SubmitOrderAty;
import com.brasatia.community.activity.my.MycardetailsAty;
import com.brasatia.community.bean.MyCarListBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCarAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MyCarListBean.DataEntity.DataListEntity> mList;


    public MyCarAdapter(Context mContext, List<MyCarListBean.DataEntity.DataListEntity> mList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * No item or id is exposed; the click listeners index mList directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_mycar, null);
            // The holder is tagged before view_border is found; this still works because the tag
            // holds the same holder object.
            holder = new ViewHolder();
            holder.txtv_license_plate_number = (TextView) convertView.findViewById(R.id.txtv_license_plate_number);
            holder.txtv_driver_name = (TextView) convertView.findViewById(R.id.txtv_driver_name);
            holder.txtv_driver_phone_number = (TextView) convertView.findViewById(R.id.txtv_driver_phone_number);
            holder.layout_mycar_details = (RelativeLayout) convertView.findViewById(R.id.layout_mycar_details);
            holder.m_mycar_edit_layout = (RelativeLayout) convertView.findViewById(R.id.mycar_edit_layout);
            convertView.setTag(holder);
            holder.view_border = convertView.findViewById(R.id.view_border);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hides the divider under the last row only; for example, with 3 cars, position 2 hides it
        // while 0 and 1 show it. It is reset on every bind because views are recycled.
        if (position == mList.size() - 1) {
            holder.view_border.setVisibility(View.GONE);
        } else {
            holder.view_border.setVisibility(View.VISIBLE);
        }
        final MyCarListBean.DataEntity.DataListEntity MycarINformation = mList.get(position);
        holder.txtv_license_plate_number.setText(MycarINformation.getCarNumber());
        holder.txtv_driver_name.setText(MycarINformation.getDriverName());
        holder.txtv_driver_phone_number.setText(MycarINformation.getPhone());

        // Replaced on each bind so that the captured position matches the row now shown.
        holder.layout_mycar_details.setOnClickListener(new View.OnClickListener() {//选择车辆并返回
            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(mContext, "xuanze_liebiao");

                // The position indexes mList at tap time, so the list must still hold the same car
                // there.
                MyCarListBean.DataEntity.DataListEntity car = mList.get(position);
                Intent intent = new Intent(mContext, SubmitOrderAty.class);
                // Requires the context to be an Activity; the result goes to whichever activity
                // started this one for a result, whatever class the intent names.
                Activity activity = (Activity) mContext;
                intent.putExtra("car", car);
                activity.setResult(1014, intent);
                activity.finish();

            }
        });
        holder.m_mycar_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, MycardetailsAty.class);
                Bundle bundle = new Bundle();//创建Bundle对象
                // The entity is Serializable, as putSerializable requires, so the details screen
                // can read it back from the bundle under "Car".
                bundle.putSerializable("Car", mList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("from", "changecar");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    private static class ViewHolder {
        RelativeLayout m_mycar_edit_layout;
        TextView txtv_license_plate_number = null;
        TextView txtv_driver_name = null;
        TextView txtv_driver_phone_number = null;
        RelativeLayout layout_mycar_details = null;
        View view_border = null;
        ImageButton mycar_btn_edit = null;
    }

    public void setData(List<MyCarListBean.DataEntity.DataListEntity> mycarBeanList) {
        // Appends rather than replaces, then refreshes; null or empty input only shows the no-data
        // toast and leaves the list unchanged.
        if (mycarBeanList != null && mycarBeanList.size() > 0) {
            mList.addAll(mycarBeanList);
            notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, R.string.str_select_never_data, Toast.LENGTH_SHORT).show();
        }
    }

    public void addNewsItem(List<MyCarListBean.DataEntity.DataListEntity> newsitem) {
        // Does not notify the list view; the caller must call notifyDataSetChanged afterwards.
        mList.addAll(newsitem);
    }

    public void clean_all() {
        // Also clears without notifying, so the view keeps its old rows until notifyDataSetChanged
        // is called.
        mList.clear();
    }
}
