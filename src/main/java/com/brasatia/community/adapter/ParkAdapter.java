/*
 * Shows parking lots from a search as list rows with image, name, discounted price, struck-through
 * original monthly price, address, sold count and distance. Each bind decides whether the lot can
 * be bought from four status flags and the sold and total space counts, then writes either the
 * sold count or 已满 into the count label. The tap handler later reads that label back to choose
 * between a notice dialog and opening the order screen with the lot's bean. Rows are inflated once
 * and cached through a ViewHolder tag.
 */
package com.brasatia.community.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.PlaceOrderAty;
import com.brasatia.community.bean.ParkDetailBean;
import com.brasatia.community.utils.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 查找停车场
 */
public class ParkAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ParkDetailBean> mList;

    public ParkAdapter(Context context, List<ParkDetailBean> data) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_park, null);
            holder = new ViewHolder();
            holder.img_park = (ImageView) convertView.findViewById(R.id.img_pic); //停车场图片
            holder.txtv_park = (TextView) convertView.findViewById(R.id.txtv_park); //停车场名称
            holder.txtv_park_money = (TextView) convertView.findViewById(R.id.txtv_park_money); //折后月租
            holder.txtv_month_payment = (TextView) convertView.findViewById(R.id.txtv_month_payment); //原价月租
            holder.txtv_address = (TextView) convertView.findViewById(R.id.txtv_address); //停车场地址
            holder.txtv_count = (TextView) convertView.findViewById(R.id.txtv_count); //停车场已售车位数
            holder.txtv_distance = (TextView) convertView.findViewById(R.id.txtv_distance); //停车场距离
            holder.img_park_state = (ImageView) convertView.findViewById(R.id.img_park_state);//停车场状态
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the tap listener, which is set again on every bind, captures this
        // row's lot and holder.
        final ParkDetailBean parkDetailBean = mList.get(position);
        //展示停车场图片
        if (parkDetailBean.getService_img_arr() != null && parkDetailBean.getService_img_arr().size() > 0) {
            // A null or empty list, a null first entry or an empty URL skips loading.
            if (parkDetailBean.getService_img_arr().get(0) != null) {
                // The first image loads only when all three checks pass. Otherwise the image view
                // keeps what it last showed, which on a recycled row is another lot's picture.
                if (!parkDetailBean.getService_img_arr().get(0).equals("")) {
                    ImageUtils.showPic(holder.img_park, parkDetailBean.getService_img_arr().get(0), ImageUtils.initOptions(R.drawable.img_default_park));
                }
            }
        }
        //展示停车场名称
        holder.txtv_park.setText(parkDetailBean.getName());

        //展示停车场折后月租
        holder.txtv_park_money.setText("￥" + parkDetailBean.getPrice() + "/月");

        //展示停车场原价月租
        holder.txtv_month_payment.setText("￥" + parkDetailBean.getMarket_price() + "/月");
        // setFlags replaces the paint's flags with the strike-through flag alone, so a line is
        // drawn through the original price.
        holder.txtv_month_payment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //展示停车场地址
        holder.txtv_address.setText(parkDetailBean.getAddress());
        //四项状态均开启且车位未售满时才可购买
        int precinct_service_status = Integer.valueOf(parkDetailBean.getPrecinct_service_status());
        // Each value is parsed with Integer.valueOf, so a null or non-numeric string throws
        // NumberFormatException while the row is being bound.
        int park_lot_status = Integer.valueOf(parkDetailBean.getPark_lot_status());
        int service_status = Integer.valueOf(parkDetailBean.getService_status());
        int service_set_status = Integer.valueOf(parkDetailBean.getService_set_status());
        //获取已售车位
        int already_sold = Integer.valueOf(parkDetailBean.getAlready_sold());
        //获取全部车位
        int service_num = Integer.valueOf(parkDetailBean.getService_num());
        // Putting the literal first keeps a null is_selected from throwing. Null, or any value
        // other than "0", gets the second font color, the same color a tap sets below.
        if("0".equals(parkDetailBean.getIs_selected())) {
            holder.txtv_park.setTextColor(mContext.getResources().getColor(R.color.font_first_color));
        } else {
            holder.txtv_park.setTextColor(mContext.getResources().getColor(R.color.font_second_color));
        }
        // Example: flags 1, 1, 1, 1 sum to 4, and 12 sold of 30 shows 已售12 with the state image
        // hidden. One flag at 0 (sum 3), or 30 sold of 30, shows 已满 in the money_sign color with
        // the state image visible.
        if (precinct_service_status + park_lot_status + service_status + service_set_status >= 4 && already_sold != service_num) {
            //已售车位数
            holder.txtv_count.setText("已售" + parkDetailBean.getAlready_sold());
            holder.txtv_count.setTextColor(mContext.getResources().getColor(R.color.font_second_color));
            holder.img_park_state.setVisibility(View.INVISIBLE);
        } else {
            //停车场卖满车位
            holder.txtv_count.setText("已满");
            holder.txtv_count.setTextColor(mContext.getResources().getColor(R.color.money_sign));
            holder.img_park_state.setVisibility(View.VISIBLE);
        }

        //展示停车场距离
        holder.txtv_distance.setText(parkDetailBean.getLocation_range() + "km");
        LinearLayout ll_park_item = (LinearLayout) convertView.findViewById(R.id.ll_park_item);
        ll_park_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap before the full check, so taps on
                // full lots are counted too.
                MobclickAgent.onEvent(mContext, "tingche_l_item");
                // Recolors the name at once; this lasts only until the row is rebound, when
                // is_selected decides the color again.
                holder.txtv_park.setTextColor(mContext.getResources().getColor(R.color.font_second_color));
                // The buy decision is read back from the label written during binding rather than
                // recomputed, so this text must match the 已满 set above.
                if (holder.txtv_count.getText().equals("已满")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("此停车场已满，暂不支持点击查看");
                    builder.setTitle(R.string.str_command_title);
                    builder.setPositiveButton("好的", null);
                    builder.create().show();
                } else {
                    Intent intent = new Intent();
                    // Passes the whole lot bean along with an ActivityName extra of ChooseParkAty.
                    intent.putExtra("parkDetailBean", parkDetailBean);
                    intent.putExtra("ActivityName","ChooseParkAty");
                    intent.setClass(mContext, PlaceOrderAty.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img_park = null; //停车场图片
        TextView txtv_park = null; //停车场名称
        TextView txtv_park_money = null;//折后月租
        TextView txtv_month_payment = null; //原价月租
        TextView txtv_address = null; //停车场地址
        TextView txtv_count = null; //停车场已售车位数
        TextView txtv_distance = null; //停车场距离
        ImageView img_park_state = null;//停车场状态
    }
}
