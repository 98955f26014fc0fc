/*
 * Shows the signed-in user's cars as a server-paged list, eight per page, with a tap-to-load-more
 * footer under the list. initView wires the title buttons and footer and requests page 1.
 * getCarList's response either opens MycardetailsAty for a result when the total is zero, or
 * reveals the list and hands the page to initializeAdapter. A broadcast with action
 * "action.refreshFriend" empties the adapter and reloads from page 1; the receiver registered in
 * initContentView is unregistered in onDestroy. When started with a "selectCarWay" extra, leaving
 * returns that value to the caller as the result code.
 */
package com.brasatia.community.activity.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.SubmitOrderAty;
import com.brasatia.community.adapter.MyCarAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyCarListBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的车辆列表
 */
public class MycarAty extends BaseActivity {

    private View m_title_layout;
    private ImageButton m_imgbtnRight, m_imgbtnLeft;
    private TextView m_txtvTitle;
    private RelativeLayout loadMoreButton;
    private View loadMoreView;
    private LinearLayout m_view_layout;
    private RelativeLayout m_pro_layout;
    private RelativeLayout no_car_layout;//没有车
    private TextView m_xlistview_footer_hint_textview;
    private ListView car_list;
    /**
     * Request code for the details screen opened when the list is empty; onActivityResult matches
     * on it.
     */
    private static final int NULL_CAR = 4;
    /**
     * Next page to request: starts at 1, the footer increments it before each fetch, and the
     * refresh broadcast resets it to 1.
     */
    private int page_mycar = 1;//车辆列表页数
    private List<MyCarListBean.DataEntity.DataListEntity> DataListEntityList;
    private MyCarAdapter myCarAdapter;
    /**
     * Total count reported by the server, not the size of one page; the footer compares the
     * adapter count with it to decide whether to show the no-more toast.
     */
    private int datasize;
    /**
     * The no-argument Handler binds to the thread that builds the activity, the main thread, so
     * both message 1 and the footer's delayed runnable touch views safely.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    m_view_layout.setVisibility(View.VISIBLE);
                    m_pro_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycar);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriend");
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press is handled, so holding the key does not repeat the
        // analytics event or the finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MobclickAgent.onEvent(this, "xuanze_fanhui");
            //按下返回键
            if (getIntent().hasExtra("selectCarWay")) {
                // The result code copies the caller's selectCarWay, e.g. selectJoin comes back as
                // selectJoin with an empty intent; any other value sets no result.
                switch (getIntent().getIntExtra("selectCarWay", -1)) {
                    case SubmitOrderAty.defaultJoin:
                        setResult(SubmitOrderAty.defaultJoin, new Intent());
                        break;
                    case SubmitOrderAty.selectJoin:
                        setResult(SubmitOrderAty.selectJoin, new Intent());
                        break;
                    default:
                        finish();
                }
                finish();
            } else {
                finish();
            }
            // Returning true consumes the key so the base class does not run its own back handling
            // as well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {

        m_view_layout = (LinearLayout) findViewById(R.id.view_layout);
        m_pro_layout = (RelativeLayout) findViewById(R.id.pro_layout);
        no_car_layout = (RelativeLayout) findViewById(R.id.nocar_layout);
        DataListEntityList = new ArrayList<>();


        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        // Started without a request code, so onActivityResult is not called when that screen
        // closes.
        m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(MycarAty.this, MycardetailsAty.class);
                startActivity(intent);
            }
        });

        // Same exit path as the back key, so the button and the hardware key return the same
        // result.
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MycarAty.this, "xuanze_fanhui");
                //点击返回按钮
                if (getIntent().hasExtra("selectCarWay")) {
                    switch (getIntent().getIntExtra("selectCarWay", -1)) {
                        case SubmitOrderAty.defaultJoin:
                            setResult(SubmitOrderAty.defaultJoin, new Intent());
                            break;
                        case SubmitOrderAty.selectJoin:
                            setResult(SubmitOrderAty.selectJoin, new Intent());
                            break;
                        default:
                            finish();
                    }
                    finish();
                } else {
                    finish();
                }
            }
        });

        m_title_layout = findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.change_myCar_txtv_title);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));


        car_list = (ListView) findViewById(R.id.car_list);
        loadMoreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        m_xlistview_footer_hint_textview = (TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);
        loadMoreButton = (RelativeLayout) loadMoreView.findViewById(R.id.xlistview_footer_content);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_xlistview_footer_hint_textview.setVisibility(View.INVISIBLE);
                loadMoreButton.findViewById(R.id.xlistview_footer_progressbar)
                        .setVisibility(View.VISIBLE);

                // After 2000 ms the footer's hint comes back and the next page is requested. The
                // count check runs before that async request answers, e.g. with datasize 8 and 8
                // rows shown, the toast appears while a request for page 2 is still sent.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        m_xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
                        loadMoreButton.findViewById(R.id.xlistview_footer_progressbar)
                                .setVisibility(View.INVISIBLE);
                        myCarAdapter.notifyDataSetChanged();
                        page_mycar++;
                        getCarList(page_mycar);
                        if (myCarAdapter.getCount() == datasize) {
                            Toast.makeText(MycarAty.this, "已无更多信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);

                // Runs at once on the click, before the delayed fetch.
                car_list.setSelection(myCarAdapter.getCount() - 1);
                car_list.setSelection(130);
            }
        });
        // The footer is added here, while setAdapter is only called later from the response
        // callback, so the footer always precedes the adapter as older ListView versions require.
        car_list.addFooterView(loadMoreView);


        // First fetch; the adapter is created only when this succeeds.
        getCarList(page_mycar);
    }

    @Override
    public void initData() {

    }


    @Override
    public void processingLogic() {

    }


    /**
     * 获取车辆列表
     */
    private void getCarList(int page) {

        // Page is sent as text, and pageSize is fixed at 8, which the footer's threshold below
        // depends on.
        String page_str = page + "";
        Map<String, String> params = new HashMap();
        params.put("page", page_str);
        params.put("pageSize", "8");

        HttpUtil.post(MycarAty.this, params, "http://community.example/o2o_app/user/getUserCarList", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Every failure shows the same timeout toast; page_mycar, already incremented by
                // the footer, is not rolled back.
                Toast.makeText(MycarAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### response = " + response);

                // The response is parsed twice: once as the base bean to read the code, then in
                // full only when the code is OK.
                Bean_S_Base bean_s_base = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {

                    MyCarListBean bean = GsonUtil.getModle(response, MyCarListBean.class);
                    // totalCount arrives as a string; text that is not a number makes parseInt
                    // throw NumberFormatException.
                    datasize = Integer.parseInt(bean.getData().getPageInfo().getTotalCount());
                    // With no cars the user goes straight to the details screen, and its result is
                    // handled under NULL_CAR.
                    if (datasize == 0) {
                        Intent intent = new Intent(MycarAty.this, MycardetailsAty.class);
                        intent.putExtra("from", "wudishenyuan");
                        startActivityForResult(intent, NULL_CAR);
                        overridePendingTransition(R.anim.hold, R.anim.fade);
                    } else if (datasize > 0) {
                        // The worker thread only posts message 1; the handler then swaps the
                        // progress layout for the content layout on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }).start();
                        no_car_layout.setVisibility(View.GONE);
                    }

                    // With 8 rows per page, a total below 9 fits in one page, e.g. 8 gives the
                    // no-more hint and 9 offers loading more.
                    if (Integer.parseInt(bean.getData().getPageInfo().getTotalCount()) < 9) {
                        m_xlistview_footer_hint_textview.setText("没有更多");
                    } else {
                        m_xlistview_footer_hint_textview.setText("点击加载更多");
                    }
                    // Also reached when the total is zero, so an empty page still goes to the
                    // adapter.
                    initializeAdapter(bean);
                } else if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    // A login failure signs the user out; any other code leaves the screen
                    // unchanged.
                    CommonUtil.exitLogin(MycarAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_NEVERDATA_ERROR) {

                }


            }
        });
    }

    /**
     * Appends each page to DataListEntityList. A missing or empty adapter is replaced by a new one
     * holding only this page; otherwise only this page is passed to setData.
     */
    private void initializeAdapter(MyCarListBean bean) {
        DataListEntityList.addAll(bean.getData().getDataList());
        if (null == myCarAdapter || myCarAdapter.getCount() == 0) {
            myCarAdapter = new MyCarAdapter(this, bean.getData().getDataList());
            car_list.setAdapter(myCarAdapter);


        } else {


            myCarAdapter.setData(bean.getData().getDataList());

        }


    }


    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.refreshFriend")) {

                if (null != myCarAdapter) {
                    myCarAdapter.clean_all();
                }
                // Resetting the page keeps later footer taps counting from 2 after the reload of
                // page 1.
                page_mycar = 1;
                getCarList(1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initContentView; the receiver is never unregistered
        // elsewhere.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from the details screen opened for an empty list, page 1 is queried only for its
        // total. If it is still zero the screen closes with defaultJoin, whatever selectCarWay the
        // caller passed; a non-zero total leaves the list as it was, since this callback does not
        // reload it.
        if (NULL_CAR == requestCode) {

            Map<String, String> params = new HashMap();
            params.put("page", "1");
            params.put("pageSize", "8");

            HttpUtil.post(MycarAty.this, params, "http://community.example/o2o_app/user/getUserCarList", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(MycarAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("dd", "### response = " + response);

                    Bean_S_Base bean_s_base = GsonUtil.getModle(response, Bean_S_Base.class);
                    if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {

                        MyCarListBean bean = GsonUtil.getModle(response, MyCarListBean.class);
                        datasize = Integer.parseInt(bean.getData().getPageInfo().getTotalCount());
                        if (datasize == 0) {
                            setResult(SubmitOrderAty.defaultJoin, new Intent());
                            finish();
                            overridePendingTransition(R.anim.hold, R.anim.fade);
                        }

                    } else if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                        CommonUtil.exitLogin(MycarAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                    } else if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_NEVERDATA_ERROR) {

                    }


                }
            });
        }
    }
}
