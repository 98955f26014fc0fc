/*
 * Shows a list of communities fetched from the server and hands the one the user taps back to the
 * calling activity. initData creates the shared list and its adapter and starts the request.
 * initView binds that adapter to the ListView, so initData must have run first. The network
 * callback fills the same list in place and refreshes the adapter, and the item click reads from
 * that list by position. A tap returns the community's name and id under result code
 * CONMMUNITY_CODE and closes the screen, while the left button closes it without setting a result.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.adapter.MyCommunityRoleAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.RoleBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择所在的小区
 */
public class SelectMyConmmunityAty extends BaseActivity {
    private LinearLayout ll_my_community;
    /**
     * Result code passed to setResult when a community is picked, so the caller can tell a
     * selection apart from a plain close.
     */
    public final static int CONMMUNITY_CODE = 1000;
    public final static int CONMMUNITY_REQUEST = 1001;
    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    private TextView mTxtvRight;
    private TextView m_txtvTitle;
    private ListView lv_list;
    /**
     * Backing list shared by the adapter, the network callback and the click handler, so a
     * ListView position is used directly as an index into it.
     */
    private List<RoleBean.DataEntity> mList;
    private MyCommunityRoleAdapter mAdapter;

    private View lay_title;

    private String editCity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_select_my_conmmunity);
    }


    @Override
    public void initData() {
        mList = new ArrayList<>();
        mAdapter = new MyCommunityRoleAdapter(this, mList);
        getCommunitys();
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        mTxtvRight = (TextView) findViewById(R.id.txtv_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("选择小区");
        ll_my_community = (LinearLayout) findViewById(R.id.ll_my_community);

        editCity = getIntent().getStringExtra("editCity");

        m_imgbtnLeft.setBackgroundResource(R.drawable.img_community_close);
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Name and precinct id are both read from the entry at the tapped position; this
                // is correct only while the adapter displays this same list in the same order.
                intent.putExtra("community_name", (Serializable) mList.get(position).getName());
                intent.putExtra("community_id", (Serializable) mList.get(position).getPrecinctId());
                setResult(CONMMUNITY_CODE, intent);
                finish();
            }
        });
    }

    /**
     * Posts roleType "1" to the precinct list endpoint. The response is parsed twice: first as
     * Bean_S_Base to read the status code, then, on success only, as RoleBean to get the entries.
     */
    public void getCommunitys() {
        Map<String, String> map = new HashMap<>();
        map.put("roleType", "1");

        String url = "http://api.example/o2o_app/User/getPrecinctList";
        HttpUtil.post(this, map, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SelectMyConmmunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean == null) {//无法解析的返回
                    Toast.makeText(SelectMyConmmunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (bean.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_OK:
                        RoleBean rBean = GsonUtil.getModle(response, RoleBean.class);
                        if (rBean != null) {//请求数据成功
                            // addAll appends rather than replaces, so calling this method a second
                            // time would list every community twice; initData is the only caller.
                            mList.addAll(rBean.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL://退出登录
                        CommonUtil.exitLogin(SelectMyConmmunityAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default://请求结果异常
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of throwing.
                        Toast.makeText(SelectMyConmmunityAty.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult call is made here, so Android reports RESULT_CANCELED with no
                // extras to the caller.
                finish();
            }
        });
    }

}
