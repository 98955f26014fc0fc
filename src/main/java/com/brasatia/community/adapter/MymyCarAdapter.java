/*
 * Lists the user's registered cars for viewing and deletion. A tap on a row opens its details
 * screen marked "mycar". A long press asks for confirmation and then posts the car's carInfoId to
 * the delete endpoint. On a success code the adapter removes nothing itself; instead it broadcasts
 * "action.refreshFriend" so that a listening receiver can reload the list. The list given to the
 * constructor is shared, and setData, addNewsItem and clean_all change it in place.
 */
package com.brasatia.community.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.my.MycardetailsAty;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyCarListBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MymyCarAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The same reference the caller passed in; no copy is made.
     */
    private List<MyCarListBean.DataEntity.DataListEntity> mList;


    public MymyCarAdapter(Context mContext, List<MyCarListBean.DataEntity.DataListEntity> mList) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mList = mList;

    }

    @Override
    public int getCount() {

        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Neither item nor id is provided; the listeners index mList by position instead.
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
            convertView = View.inflate(mContext, R.layout.item_mymycar, null);
            holder = new ViewHolder();
            holder.txtv_license_plate_number = (TextView) convertView.findViewById(R.id.txtv_license_plate_number);
            holder.txtv_driver_name = (TextView) convertView.findViewById(R.id.txtv_driver_name);
            holder.txtv_driver_phone_number = (TextView) convertView.findViewById(R.id.txtv_driver_phone_number);
            holder.layout_mycar_details = (RelativeLayout) convertView.findViewById(R.id.layout_mycar_details);
            convertView.setTag(holder);
            // Looked up after setTag; this is fine because the tag refers to this same holder.
            holder.view_border = convertView.findViewById(R.id.view_border);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A divider is shown under every row except the last; for example, with 2 cars, position 1
        // hides it. It is set on every bind because recycled views carry their old state.
        if (position == mList.size() - 1) {
            holder.view_border.setVisibility(View.GONE);
        } else {
            holder.view_border.setVisibility(View.VISIBLE);
        }
        final MyCarListBean.DataEntity.DataListEntity MycarINformation = mList.get(position);
        holder.txtv_license_plate_number.setText(MycarINformation.getCarNumber());
        holder.txtv_driver_name.setText(MycarINformation.getDriverName());
        holder.txtv_driver_phone_number.setText(MycarINformation.getPhone());

        holder.layout_mycar_details.setOnClickListener(new View.OnClickListener() {//点击进入车辆详情
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, MycardetailsAty.class);
                // The whole entity is sent as an extra under "Car", and "from" tells the details
                // screen which list opened it.
                intent.putExtra("Car", mList.get(position));
                intent.putExtra("from", "mycar");
                mContext.startActivity(intent);
            }
        });
        // Returning true consumes the long press, so the plain click listener does not also fire.
        holder.layout_mycar_details.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog(position);
                return true;
            }
        });
        return convertView;
    }

    //长按删除车辆的弹出框
    protected void dialog(final int position) {
        // The position is captured when the dialog opens and is read again only on confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage("确认删除该条车辆信息么？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is sent before the dialog closes; the row stays visible until
                // the list is refreshed.
                deleteCarInformation(position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void deleteCarInformation(int position) {

        Map<String, String> params = new HashMap<>();
        // The id is read at confirm time, so the list must still hold the car at this position.
        params.put("carInfoId", mList.get(position).getCarInfoId());
        //请求删除车辆 接口
        HttpUtil.post(mContext, params, "http://server.example/o2o_app/User/delUserCarInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### ### response = " + response);

                // Dispatches on the server code: OK triggers a refresh broadcast, login failure
                // ends the session, and anything else shows the server's message.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    Intent intent=new Intent();
                    // The broadcast carries no extras; since this adapter does not change mList on
                    // delete, the receiver has to reload the list itself.
                    intent.setAction("action.refreshFriend");
                    mContext.sendBroadcast(intent);

                } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    // Needs the context to be an Activity.
                    CommonUtil.exitLogin((Activity) mContext, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else {
                    Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private static class ViewHolder {
        TextView txtv_license_plate_number = null;
        TextView txtv_driver_name = null;
        TextView txtv_driver_phone_number = null;
        RelativeLayout layout_mycar_details = null;
        View view_border = null;
    }

    public void setData(List<MyCarListBean.DataEntity.DataListEntity> mycarBeanList) {
        // Appends and refreshes only for non-empty input; null or empty input is ignored without
        // any message.
        if (mycarBeanList != null && mycarBeanList.size() > 0) {
            mList.addAll(mycarBeanList);
            notifyDataSetChanged();
        }
    }

    public void addNewsItem(List<MyCarListBean.DataEntity.DataListEntity> newsitem) {
        // No notifyDataSetChanged here; the caller must refresh the view after appending.
        mList.addAll(newsitem);
    }

    public void clean_all() {
        // Empties the shared list without notifying; follow it with setData or
        // notifyDataSetChanged.
        mList.clear();
    }
}
