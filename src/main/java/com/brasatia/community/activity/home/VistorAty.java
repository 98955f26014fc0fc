/*
 * Shows a paged list of visitors for one community (precinct) and lets the user add a visitor or
 * pick another community. processingLogic calls getCommunitys. When that response succeeds, it
 * chooses a default precinct, builds mList, the adapter, the load-more footer and the title click
 * handler, and then loads page 1. getVisitorList posts page, pageSize and precinctId, replaces or
 * extends mList, and switches between the footer state and the empty view. mPage records the page
 * last asked for by load-more and is rolled back when a request fails. Pull-to-refresh, onResume
 * and a result from the community picker all reload page 1.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.adapter.VistorAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.RoleBean;
import com.brasatia.community.bean.VistorBean;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 访客列表
 */
public class VistorAty extends BaseActivity implements RefreshListView.OnBaiduRefreshListener{
    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    private TextView m_txtvTitle;
    private View lay_title;
    private RefreshListView refreshListView;
    private VistorAdapter mAdapter;
    /**
     * Backing list shared with mAdapter and created only in the successful precinct response, so
     * it is null until then; getVisitorList reaches it only after that same response has set
     * communityId.
     */
    private List<VistorBean.DataList> mList;
    // 刷新成功
    private static final int REFRESH_COMPLETE = 0;
    private TextView txtv_place_title;
    private String communityName = "";
    /**
     * Empty before the precinct list arrives and "-1" when the user has no precinct;
     * getVisitorList sends no request in either state.
     */
    private String  communityId = "";
    private RelativeLayout rl_empty_conbo;
    /**
     * The page most recently requested by load-more: reset to 1 by page-1 loads, pre-incremented
     * by the footer click and decremented when that page fails.
     */
    private int mPage = 1;
    /**
     * Footer button created in getCommunitys; its text and enabled state are reset after every
     * successful page.
     */
    private TextView loadMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vistor);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the precinct response, communityId is empty, so this call does nothing; later it
        // reloads page 1, for example when returning from VistorAddAty.
        getVisitorList(1);
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);

        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        txtv_place_title = (TextView) findViewById(R.id.txtv_place_title);

        m_txtvTitle.setText("访客");
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        // 显示添加按钮
        m_imgbtnRight.setBackgroundResource(R.drawable.img_add);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // After one second it starts the reload and then immediately sends REFRESH_COMPLETE, so
        // the spinner stops before the response arrives; onResponse redraws the list again when
        // the data lands.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 刷新，加载从服务端取得数据
                getVisitorList(1);
                // 通知停止刷新
                mHandler.sendEmptyMessage(REFRESH_COMPLETE);
            }
        }, 1000);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there.
     * REFRESH_COMPLETE ends the pull animation, redraws rows and scrolls to the top.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    refreshListView.setOnRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    refreshListView.setSelection(0);
                    break;
            }
        }
    };

    /**
     * Page 1 replaces the list, and higher pages append to it. Example: with mPage at 2, a footer
     * click requests page 3, and if totalPages is 3 the footer turns to "没有更多" and is disabled.
     */
    public void getVisitorList(int page){
        if (page == 1) {
            mPage = 1;
        }
        if(!"-1".equals(communityId) && !"".equals(communityId)) {
            Map<String, String> params = new HashMap<>();
            params.put("page", page + "");
            // Fixed page size of 10 rows, matching the page numbers that mPage counts.
            params.put("pageSize", "10");
            params.put("precinctId", communityId);
            HttpUtil.post(this, params, "http://community.example/o2o_app/User/getVisitorList", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Nothing was added: the next load-more asks this page again.
                    if (page > 1) mPage--;
                    Toast.makeText(VistorAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.d("dd", "### response = " + response);
                    Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                    if (page > 1 && (bean == null || HttpUtil.HTTP_BACK_CODE_OK != bean.getCode())) mPage--;   // as in onError
                    // Only a success code parses the "data" object into VistorBean. A null bean
                    // falls through every branch, so no message is shown.
                    if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                        String data = GsonUtil.getString(response, "data");
                        VistorBean vistorBean = GsonUtil.getGson().fromJson(data, VistorBean.class);
                        List<VistorBean.DataList> dataList = vistorBean.getDataList();
                        // Clearing only for page 1 keeps pull-to-refresh from duplicating rows,
                        // while later pages add to what is shown.
                        if (page == 1 && mList.size() > 0) {
                            mList.clear();
                        }
                        mList.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                        // The footer is disabled only when the loaded page equals totalPages
                        // exactly; any other value leaves it enabled.
                        if (page == vistorBean.getPageInfo().getTotalPages()) {
                            loadMore.setText("没有更多");
                            loadMore.setEnabled(false);
                        } else {
                            loadMore.setText("加载更多");
                            loadMore.setEnabled(true);
                        }
                        //只是第一页的时候才显示
                        if (page == 1 && mList.size() == 0) {
                            // The empty view replaces the list only after a first page with no
                            // rows. An empty later page keeps the existing rows visible.
                            rl_empty_conbo.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                        } else {
                            rl_empty_conbo.setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                        }
                    } else if (bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()) {
                        // A login-failure code hands off to exitLogin; any other code shows the
                        // server's message.
                        CommonUtil.exitLogin(VistorAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                    } else if (bean != null) {
                        Toast.makeText(VistorAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    @Override
    public void processingLogic() {
        // The precinct request is asynchronous, so the back and add buttons are wired up before
        // the list exists.
        getCommunitys();
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentVistorAdd=new Intent();
                // Passes whatever is current, which can still be empty or "-1" if no precinct has
                // been loaded or found.
                intentVistorAdd.putExtra("communityId",communityId);
                intentVistorAdd.putExtra("communityName",communityName);
                intentVistorAdd.setClass(VistorAty.this, VistorAddAty.class);
                startActivity(intentVistorAdd);
            }
        });
    }

    //选择社区
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            // Only the picker's CONMMUNITY_CODE result is handled; requestCode is not checked.
            switch (resultCode) {
                case SelectMyConmmunityAty.CONMMUNITY_CODE:
                    if (data != null) {
                        communityName = data.getStringExtra("community_name");
                        communityId = data.getStringExtra("community_id");
                        // The adapter and title take the new name before page 1 is reloaded for
                        // the new precinct id.
                        mAdapter.setCommunity_name(communityName);
                        txtv_place_title.setText(communityName);
                        getVisitorList(1);
                    }
                    break;
            }
        }
    }

    //获取小区用户数据
    public void getCommunitys() {
        Map<String, String> params = new HashMap<>();
        // Asks for the precinct list with roleType fixed to 1.
        params.put("roleType","1");
        String url = "http://community.example/o2o_app/User/getPrecinctList";
        HttpUtil.post(this, params, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(VistorAty.this,"服务器连接超时",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                Bean_S_Base bean= GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean == null) {
                    Toast.makeText(VistorAty.this,"服务器连接超时",Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (bean.getCode()){
                    case HttpUtil.HTTP_BACK_CODE_OK://success
                        RoleBean rBean=GsonUtil.getModle(response, RoleBean.class);
                        // The first precinct becomes the default. With none, "请选择" and the "-1" id
                        // are shown, which keeps getVisitorList from requesting.
                        if (rBean!=null&&rBean.getData().size()>0){
                            RoleBean.DataEntity conmmunity= rBean.getData().get(0);
                            communityName=conmmunity.getName();
                            communityId=conmmunity.getPrecinctId();
                        } else {
                            communityName = "请选择";
                            communityId = "-1";
                        }
                        // Each successful response builds a fresh list and adapter, so rows held
                        // earlier are dropped before page 1 is loaded again.
                        mList = new ArrayList<VistorBean.DataList>();
                        mAdapter = new VistorAdapter(VistorAty.this, mList, communityName);
                        rl_empty_conbo= (RelativeLayout) findViewById(R.id.rl_empty_conbo);
                        mAdapter.setRl_empty_conbo(rl_empty_conbo);
                        refreshListView = (RefreshListView) findViewById(R.id.lv_visitors);
                        mAdapter.setRefreshListView(refreshListView);
                        mAdapter.setCommunity_name(communityName);
                        refreshListView.setAdapter(mAdapter);
                        refreshListView.setOnRefreshListener(VistorAty.this);
                        View bottomView = getLayoutInflater().inflate(R.layout.bottom, null);// 底部加载更多
                        loadMore = (TextView) bottomView.findViewById(R.id.load);
                        loadMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The pre-increment makes mPage hold the page being requested, so
                                // a failure can step it back by one.
                                getVisitorList(++mPage);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        txtv_place_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //先立即刷新一下头部
                                mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                                Intent intent = new Intent();
                                intent.setClass(VistorAty.this, SelectMyConmmunityAty.class);
                                // The chosen community comes back through onActivityResult, which
                                // reloads page 1.
                                startActivityForResult(intent, SelectMyConmmunityAty.CONMMUNITY_REQUEST);
                            }
                        });
                        txtv_place_title.setText(communityName);
                        // The guard keeps the list at one footer if this response is handled more
                        // than once.
                        if (refreshListView.getFooterViewsCount() < 1) {
                            refreshListView.addFooterView(bottomView);
                        }
                        getVisitorList(1);
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                        CommonUtil.exitLogin(VistorAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default:
                        Toast.makeText(VistorAty.this,""+bean.getMsg(),Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
}
