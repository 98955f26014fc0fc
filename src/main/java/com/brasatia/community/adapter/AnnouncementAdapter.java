package com.brasatia.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.activity.message.AnnouncementDetailsAty;
import com.brasatia.community.bean.AnnouncenmentListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AnnouncementAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Static so the static ViewHolder's click handler can reach it. All instances share the
     * context of the most recently constructed adapter.
     */
    private static Context mContext;
    private List<AnnouncenmentListBean.DataEntity.DataListEntity> mList;

    public AnnouncementAdapter(Context context, List<AnnouncenmentListBean.DataEntity.DataListEntity> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A missing list or an out-of-range position yields no view.
        if (null == mList || i >= mList.size()) {
            return null;
        }
        if (view == null) {
            view = mInflater.inflate(R.layout.item_announcement, viewGroup, false);
            holder = new ViewHolder(view);
            if (i == mList.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // If the push time does not parse, the title is already set, but the date, content, icons
        // and click handler keep what the view had before.
        try {
            holder.setHolderContent(mList.get(i), view);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Appends rather than replaces. A null or empty list is ignored and triggers no refresh.
     */
    public void setData(List<AnnouncenmentListBean.DataEntity.DataListEntity> announcementBeanList) {
        if (null == announcementBeanList) {
            return;
        }
        if (announcementBeanList.size() > 0) {
            mList.addAll(announcementBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without notifying; the caller must call notifyDataSetChanged to show the new rows.
     */
    public void addNewsItem(List<AnnouncenmentListBean.DataEntity.DataListEntity> newsitem) {
        mList.addAll(newsitem);
    }

    /**
     * Clears without notifying; pair with notifyDataSetChanged.
     */
    public void clean_all() {
        mList.clear();
    }

    private static class ViewHolder {
        TextView txtv_send_verification_code = null;//公告标题
        TextView txtv_announcement_date = null;//公告时间
        TextView txtv_announcement_information = null;//公告内容
        LinearLayout announcement_item_layout = null;//公告
        ImageView m_announcement_type_img = null;//公告类型图片
        RelativeLayout m_message_layout = null;//消息当前布局
        ImageView m_announcement_unread_prompt;//未读
        View line;

        public ViewHolder(View convertView) {
            if (convertView == null) {
                Log.d("ViewHolder", "Error:ConvertView is null!");
            } else {
                txtv_send_verification_code = (TextView) convertView.findViewById(R.id.send_verification_code);
                txtv_announcement_date = (TextView) convertView.findViewById(R.id.announcement_date);
                txtv_announcement_information = (TextView) convertView.findViewById(R.id.announcement_information);
                announcement_item_layout = (LinearLayout) convertView.findViewById(R.id.announcement_item_layout);
                line = convertView.findViewById(R.id.View_line);
                m_announcement_type_img = (ImageView) convertView.findViewById(R.id.announcement_type_img);
                m_message_layout = (RelativeLayout) convertView.findViewById(R.id.message_layout);
                m_announcement_unread_prompt = (ImageView) convertView.findViewById(R.id.announcement_unread_prompt);
            }
        }

        public void setHolderContent(final AnnouncenmentListBean.DataEntity.DataListEntity announcementBean, View convertView) throws ParseException {
            if (announcementBean == null) {
                return;
            }
            //==========公告名称===========
            txtv_send_verification_code.setText(announcementBean.getTitle());

            //============公告时间=========
            String date_string_http = announcementBean.getPushTime();
            // The push time must match this pattern exactly, or parse throws ParseException.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date httpdate;
            httpdate = formatter.parse(date_string_http);
            Date nowdate = new Date();
            // Whole seconds since the push, truncated. Ninety minutes ago on the same weekday
            // gives 5400, shown as 1小时前. A push time in the future goes negative and shows 刚刚.
            int time_date_second = (int) ((nowdate.getTime() - httpdate.getTime()) / 1000);

            if (time_date_second < 300) {
                txtv_announcement_date.setText("刚刚");
            } else if (time_date_second >= 300 && time_date_second < 3600) {
                // Integer minutes, so 3599 seconds shows 59分钟前.
                txtv_announcement_date.setText(time_date_second / 60 + "分钟前");
            } else if (time_date_second >= 3600 && time_date_second < 172800) {
                // a different weekday within 48 hours is shown as yesterday
                if (httpdate.getDay() != nowdate.getDay()) {
                    txtv_announcement_date.setText("昨天");
                } else {
                    txtv_announcement_date.setText(time_date_second / 3600 + "小时前");
                }
            } else {
                // Older than 48 hours: the first ten characters, the yyyy-MM-dd part of the push
                // time.
                txtv_announcement_date.setText(announcementBean.getPushTime().substring(0, 10));
            }

            //===========公告内容============
            txtv_announcement_information.setText(announcementBean.getContent());

            //==========图片==============
            if (announcementBean.getNoticeType().equals("1")) {
                m_announcement_type_img.setBackground(convertView.getResources().getDrawable(R.drawable.img_announ));
            } else {
                m_announcement_type_img.setBackground(convertView.getResources().getDrawable(R.drawable.img_server_messages));
            }

            // Any other isRead value leaves the dot as the recycled view had it.
            if ("0".equals(announcementBean.getIsRead())) {
                m_announcement_unread_prompt.setVisibility(View.VISIBLE);
            } else if ("1".equals(announcementBean.getIsRead())) {
                m_announcement_unread_prompt.setVisibility(View.GONE);
            }

            //点击每一项
            announcement_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the bean as well as the view, so rebinding this row keeps the dot
                    // hidden.
                    m_announcement_unread_prompt.setVisibility(View.GONE);
                    //将改项设置为已读
                    announcementBean.setIsRead("1");
                    Intent intent = new Intent(mContext, AnnouncementDetailsAty.class);
                    intent.putExtra("AnnouncementId", announcementBean.getNoticeId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
