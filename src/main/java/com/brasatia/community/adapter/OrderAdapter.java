/*
 * Binds a list of order records to reusable ListView rows, one row per entry in the list given to
 * the constructor. Each row shows the parking lot's first image, name, set name, valid-to date and
 * a status label. Each row also has three tap targets: the status area and the arrow both open the
 * order list screen, and the row body opens the detail screen for that order id. Row views are
 * inflated once and cached in a ViewHolder kept as the view's tag, so each bind must reset every
 * view it shows.
 */
package com.brasatia.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.activity.my.MyOrderAty;
import com.brasatia.community.activity.my.OrderDetailAty;
import com.brasatia.community.bean.OrderDetailBean;
import com.brasatia.community.utils.ImageUtils;

import java.util.List;

/**
 * 订单adapter
 */
public class OrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter keeps the caller's list itself, so any change the caller makes shows only after
     * notifyDataSetChanged.
     */
    private List<OrderDetailBean> mList;

    public OrderAdapter(Context context, List<OrderDetailBean> data){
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
        // The id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. They are then cached in the tag so later binds skip
        // findViewById.
        if(convertView == null) {
            convertView = View.inflate(mContext,R.layout.item_main_order_layout,null);
            holder = new ViewHolder();
            holder.imgv_lv = (ImageView) convertView.findViewById(R.id.imgv_lv); //右箭头
            holder.img_park = (ImageView) convertView.findViewById(R.id.img_park); //停车场图片
            holder.txtv_park_name = (TextView) convertView.findViewById(R.id.txtv_park_name); //停车场名称
            holder.txtv_month_payment = (TextView) convertView.findViewById(R.id.txtv_month_payment);
            holder.txtv_expiry_date = (TextView) convertView.findViewById(R.id.txtv_expiry_date);
            holder.txtv_state = (TextView) convertView.findViewById(R.id.txtv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the listeners below capture this row's order. Listeners are replaced
        // on every bind, so a recycled row never keeps the previous order's id.
        final OrderDetailBean orderDetailBean = mList.get(position);

        //展示停车场图片
        if(orderDetailBean.getParkLotImg() != null && orderDetailBean.getParkLotImg().size() > 0) {
            // Only the first image of the list is shown, loaded with options built around the
            // default park drawable.
            ImageUtils.showPic(holder.img_park,orderDetailBean.getParkLotImg().get(0).getImg_src(), ImageUtils.initOptions(R.drawable.img_default_park));
        } else {
            // A null or empty image list falls back to the default park drawable, set as the
            // background; a recycled row's earlier image (or its pending load) is cleared first.
            ImageUtils.showPic(holder.img_park, null, ImageUtils.initOptions(R.drawable.img_default_park));
            holder.img_park.setBackground(mContext.getResources().getDrawable(R.drawable.img_default_park));
        }

        //展示停车场名称
        holder.txtv_park_name.setText(orderDetailBean.getParkLotName());

        //展示停车场付款月租
        holder.txtv_month_payment.setText(orderDetailBean.getSetName());

        //展示停车场有效期
        holder.txtv_expiry_date.setText("有效期至" + orderDetailBean.getOrderValidTo());

        //展示停车场订单状态
        holder.txtv_state.setTextColor(mContext.getResources().getColor(R.color.order_blue));
        // A status outside 0 to 4 sets no text, so a recycled row keeps the previous order's
        // label, though the color is still reset to blue above.
        if(orderDetailBean.getOrderStatus().equals("1")) {
            // getOrderStatus() must not be null, or equals() throws. Statuses 2 and 3 both read
            // 已支付. Status 1 is orange; the others keep the layout's blue, set above.
            holder.txtv_state.setText("待支付");
            holder.txtv_state.setTextColor(mContext.getResources().getColor(R.color.order_orange));
        } else if(orderDetailBean.getOrderStatus().equals("2")) {
            holder.txtv_state.setText("已支付");
        } else if(orderDetailBean.getOrderStatus().equals("3")) {
            holder.txtv_state.setText("已支付");
        } else if(orderDetailBean.getOrderStatus().equals("4")) {
            holder.txtv_state.setText("已取消");
        } else if(orderDetailBean.getOrderStatus().equals("0")) {
            holder.txtv_state.setText("完成");
        }

        //为付款状态绑定监听事件
        LinearLayout ll_order_state = (LinearLayout) convertView.findViewById(R.id.ll_order_state);
        // The status area and the arrow open the same screen with no extras, so neither depends on
        // which row was tapped.
        ll_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext,MyOrderAty.class);
                mContext.startActivity(intent);
            }
        });

        //为右箭头绑定监听事件
        holder.imgv_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext,MyOrderAty.class);
                mContext.startActivity(intent);
            }
        });

        //为订单绑定监听事件
        LinearLayout ll_order_layout = (LinearLayout) convertView.findViewById(R.id.ll_order_layout);
        // A tap on the row body opens the detail screen with this order's id and an activityName
        // of 0 as extras.
        ll_order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("orderId",orderDetailBean.getOrderId());
                intent.putExtra("activityName", 0);
                intent.setClass(mContext,OrderDetailAty.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter; one instance belongs to each
     * inflated row.
     */
    private static class ViewHolder {
        ImageView imgv_lv = null; //右箭头
        ImageView img_park = null; //停车场图片
        TextView txtv_park_name = null; //停车场名称
        TextView txtv_month_payment = null; //停车场月租
        TextView txtv_expiry_date = null; //有效期
        TextView txtv_state = null; //订单状态
    }
}
