package com.brasatia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.bean.ComboDetailBean;

import java.util.List;

public class ComboAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Position of the checked radio button; -1 means none. It decides the checked state in
     * getView.
     */
    private int index = -1;
    private List<ComboDetailBean> mList;
    private Context mContext;
    private ComboDetailBean itemComboDetailBean;

    public ComboAdapter(Context context, List<ComboDetailBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    /**
     * Replaces the list reference but keeps index, so index now points into the new list.
     */
    public void refresh(List<ComboDetailBean> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    /**
     * Makes position the only selected bean. If it is already selected, the others are left
     * unchanged. Position must be in range.
     */
    public void select(int position) {
        if (!mList.get(position).isSelected()) {
            mList.get(position).setSelected(true);
            for (int i = 0; i < mList.size(); i++) {
                if (i != position) {
                    mList.get(i).setSelected(false);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * The combo last clicked in the list, or null until a row is clicked.
     */
    public ComboDetailBean getItem() {
        return this.itemComboDetailBean;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(mContext, R.layout.item_combo, null);
            holder = new ViewHolder();
            holder.rdt_choose = (RadioButton) view.findViewById(R.id.rdt_choose);
            holder.txtv_name = (TextView) view.findViewById(R.id.txtv_name);
            holder.txtv_date = (TextView) view.findViewById(R.id.txtv_date);
            holder.txtv_sale_count = (TextView) view.findViewById(R.id.txtv_sale_count);
            holder.txtv_money = (TextView) view.findViewById(R.id.txtv_money);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ComboDetailBean comboDetailBean = mList.get(position);
        holder.rdt_choose.setChecked(comboDetailBean.isSelected());
        holder.txtv_name.setText(comboDetailBean.getName());
        holder.txtv_date.setText(comboDetailBean.getTime_interval());
        holder.txtv_sale_count.setText("已售" + comboDetailBean.getAlready_sold());
        holder.txtv_money.setText("￥" + comboDetailBean.getPrice());
        Log.i("getAlready_sold()=", "" + comboDetailBean.getAlready_sold());
        Log.i("getService_num()=", "" + comboDetailBean.getService_num());
        // sold out when every available service has been sold
        if (!comboDetailBean.getAlready_sold().equals(comboDetailBean.getService_num())) {
            holder.rdt_choose.setEnabled(true);
            holder.txtv_sale_count.setText("已售" + comboDetailBean.getAlready_sold());
        } else {
            holder.rdt_choose.setEnabled(false);
            holder.txtv_sale_count.setText("已售完");
        }

        holder.rdt_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Only a check, not an uncheck, moves index and redraws.
                if (isChecked) {
                    ComboAdapter.this.index = position;
                    notifyDataSetChanged();
                }
            }
        });

        holder.rdt_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mContext must be an Activity whose layout holds txt_combo_money and btn_order.
                TextView tv_money = (TextView) ((Activity) mContext).findViewById(R.id.txt_combo_money);
                Button bt_order = (Button) ((Activity) mContext).findViewById(R.id.btn_order);
                String strMoney = "共 ￥" + comboDetailBean.getPrice();
                itemComboDetailBean = comboDetailBean;
                SpannableStringBuilder style = new SpannableStringBuilder(strMoney);
                // For price 99 the text is 共 ￥99: character 0 gets font_first_color, and
                // characters 1 to the end get money_sign.
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.money_sign)), 1, strMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_first_color)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_money.setText(style);
                bt_order.setEnabled(true);
                bt_order.setTextColor(mContext.getResources().getColor(R.color.font_first_color));
            }
        });

        // Overrides the isSelected state set above; index, not the bean, decides which row shows
        // as checked.
        if (index == position) {
            holder.rdt_choose.setChecked(true);
        } else {
            holder.rdt_choose.setChecked(false);
        }
        return view;
    }

    private static class ViewHolder {
        RadioButton rdt_choose = null;
        TextView txtv_name = null;
        TextView txtv_date = null;
        TextView txtv_sale_count = null;
        TextView txtv_money = null;
    }
}
