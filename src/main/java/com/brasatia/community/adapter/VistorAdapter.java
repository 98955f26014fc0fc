/*
 * Lists visitor passes, each showing the community name, visitor name, expiry date and a status
 * icon and label. Tapping a row opens the QR code screen with that visitor entry. A long press
 * asks for confirmation and then posts a delete request, and only a success code from the server
 * removes the entry from the shared list and refreshes it. When the last entry goes, the
 * empty-state layout and the list passed in through the two setters swap visibility, so both
 * setters must be called before a delete can empty the list. The community name is one value for
 * all rows and can be changed through its setter.
 */
package com.brasatia.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.GenerateQRCodeAty;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.VistorBean;
import com.brasatia.community.ui.DialogManager;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 预约访客Adapter
 */
public class VistorAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the caller's own list, so a successful delete removes the entry there too.
     */
    private List<VistorBean.DataList> mList;
    private RelativeLayout rl_empty_conbo;
    private RefreshListView refreshListView;
    /**
     * Shown unchanged on every row. After setCommunity_name, visible rows update only when
     * rebound, for example after notifyDataSetChanged.
     */
    private String community_name; //社区名称

    public void setRefreshListView(RefreshListView refreshListView) {
        this.refreshListView = refreshListView;
    }

    public void setRl_empty_conbo(RelativeLayout rl_empty_conbo) {
        this.rl_empty_conbo = rl_empty_conbo;
    }

    public VistorAdapter(Context context, List<VistorBean.DataList> data,String community_name) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = data;
        this.community_name = community_name;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_vistor, null);
            holder = new ViewHolder();
            holder.lay_content = (LinearLayout) convertView.findViewById(R.id.lay_content);
            holder.img_vistor = (ImageView) convertView.findViewById(R.id.img_vistor);
            holder.textv_item_user_name = (TextView) convertView.findViewById(R.id.textv_item_user_name);
            holder.txtv_community_name = (TextView) convertView.findViewById(R.id.txtv_community_name);
            holder.textv_date = (TextView) convertView.findViewById(R.id.textv_date);
            holder.txtv_state = (TextView) convertView.findViewById(R.id.txtv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VistorBean.DataList vistorBean = mList.get(position);
        holder.txtv_community_name.setText(community_name);
        //展示访客姓名
        holder.textv_item_user_name.setText(vistorBean.getName());

        //展示访客有效期
        holder.textv_date.setText("有效期至：" + vistorBean.getExpiryDate());

        // A switch on a String throws NullPointerException if getStatus returns null. Status 0
        // shows the active icon and a blue label, and 1, 2 and 3 all show the gray icon and 已失效.
        // Any other value sets nothing, so a recycled row keeps the previous visitor's icon and
        // label.
        switch (vistorBean.getStatus()){
            case "0":
                holder.img_vistor.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_user_y));
                holder.txtv_state.setText("生效中");
                holder.txtv_state.setTextColor(mContext.getResources().getColor(R.color.blue_theme));
                break;
            case "1":
                holder.img_vistor.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_user_g));
                holder.txtv_state.setText("已失效");
                holder.txtv_state.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case "2":
                holder.img_vistor.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_user_g));
                holder.txtv_state.setText("已失效");
                holder.txtv_state.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
            case "3":
                holder.img_vistor.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_user_g));
                holder.txtv_state.setText("已失效");
                holder.txtv_state.setTextColor(mContext.getResources().getColor(R.color.gray));
                break;
        }

        // The entry is read from mList when the row is tapped, not when it is bound, so the screen
        // opens with whatever entry sits at that position at tap time.
        holder.lay_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dd","### -----------------------------------------------");
                Intent intent = new Intent();
                intent.setClass(mContext,GenerateQRCodeAty.class);
                intent.putExtra("visitorInfo",(Serializable) mList.get(position));
                mContext.startActivity(intent);
            }
        });

        holder.lay_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The first button deletes and the second only closes. Either way the dialog is
                // dismissed first, and nothing changes locally until the server replies.
                DialogManager.showTwoButtonMessageBox(mContext, mContext.getString(R.string.dialog_delete_visitor),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delVisitor(mList.get(position),position);

                            }
                        }, mContext.getString(R.string.dialog_visitor_confirm), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, mContext.getString(R.string.dialog_visitor_cancle));



                // Returning true consumes the long press, so lifting the finger does not also
                // deliver the normal click (which would open the pass).
                return true;
            }
        });

        return convertView;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    /**
     * Posts the visitorId with status "4" and keeps the row index so the success callback can
     * remove that same index from mList. Example: deleting position 1 of 3 entries leaves 2 and
     * re-renders the list. Deleting the only entry also hides the list and shows the empty layout.
     */
    private void delVisitor(VistorBean.DataList visitorBean,final int position){

        Map<String, String> params = new HashMap<>();
        params.put("visitorId", visitorBean.getVisitorId());
        params.put("status", "4");
        HttpUtil.post(mContext, params, "http://api.community.example/o2o_app/User/delVisitor", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a timeout toast, and the entry stays in the list.
                Toast.makeText(mContext, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd","### response = " + response);
                Bean_S_Base responseBase = GsonUtil.getModle(response, Bean_S_Base.class);
                // A response that doesn't parse into Bean_S_Base leaves the list unchanged and
                // shows no message.
                if(null != responseBase && HttpUtil.HTTP_BACK_CODE_OK == responseBase.getCode()){
                    GsonUtil.getString(response, "data");
                    mList.remove(position);
                    if(mList.size() == 0){
                        rl_empty_conbo.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                } else if(null != responseBase && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == responseBase.getCode()){
                    // The login-failure code is handed to exitLogin, which needs mContext to be an
                    // Activity or the cast throws ClassCastException.
                    CommonUtil.exitLogin((Activity)mContext, responseBase.getCode());
                } else if(null != responseBase) {
                    // Any other code shows the server's message and keeps the entry.
                    Toast.makeText(mContext, responseBase.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One instance per inflated row, kept as that row's tag.
     */
    private class ViewHolder {
        LinearLayout lay_content = null;
        ImageView img_vistor = null;
        TextView textv_item_user_name = null;
        TextView txtv_community_name = null;
        TextView textv_date = null;
        TextView txtv_state = null;
    }
}
