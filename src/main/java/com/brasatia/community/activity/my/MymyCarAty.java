/*
 * Shows the signed-in user's cars in a paged list fetched from the server eight at a time.
 * initView binds the views, attaches a tap-to-load footer and requests page 1. Each response in
 * getCarList sets the empty-state view and the footer text, then passes the page to
 * initializeAdapter, which either builds the adapter or hands the page to the existing one. A
 * footer tap waits two seconds, then requests the next page number held in page_mycar. A broadcast
 * with action "action.refreshFriend" is registered in initContentView and removed in onDestroy; it
 * clears the adapter and restarts from page 1.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.adapter.MymyCarAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyCarListBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MymyCarAty extends BaseActivity {
    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;
    private List<MyCarListBean.DataEntity.DataListEntity> DataListEntityList;
    private MymyCarAdapter myCarAdapter;
    private ListView car_list;
    private RelativeLayout loadMoreButton;
    /**
     * Next page number to request. It starts at 1, each footer tap raises it, and the refresh
     * broadcast resets it to 1.
     */
    private int page_mycar = 1;
    private RelativeLayout no_car_layout;
    private TextView m_xlistview_footer_hint_textview;
    private View loadMoreView;
    /**
     * Server's total car count from the latest response. It chooses between the empty-state view
     * and the list, and after a footer tap it is compared with the adapter's row count.
     */
    private int datasize;
    /**
     * The handler is created on the main thread as a field, so messages sent from any thread are
     * handled on the main thread, where views may be touched. Message 1 swaps the loading layout
     * for the content layout; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    m_view_layout.setVisibility(View.VISIBLE);
                    m_pro_layout.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private LinearLayout m_view_layout;
    private RelativeLayout m_pro_layout;
    private RelativeLayout m_title_layout;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mycar);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refreshFriend");
        // The receiver is registered here and unregistered in onDestroy, so it is active for as
        // long as the activity exists.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void initView() {
        m_view_layout = (LinearLayout) findViewById(R.id.view_layout);
        m_pro_layout = (RelativeLayout) findViewById(R.id.pro_layout);

        // The thread only posts message 1. The handler performs the layout swap on the main thread
        // once the message is dequeued, after initView has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Message msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
        m_title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // If the layout has no title_layout view, a toast is shown instead of tinting it, so the
        // rest of initView still runs.
        if (m_title_layout == null) {
            Toast.makeText(this, "还为空", Toast.LENGTH_SHORT).show();
        } else {
            m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        no_car_layout = (RelativeLayout) findViewById(R.id.nocar_layout);
        DataListEntityList = new ArrayList<MyCarListBean.DataEntity.DataListEntity>();
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        //通过发送按钮进入“新增”的界面
        m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MymyCarAty.this, MycardetailsAty.class);
                startActivity(intent);
            }
        });
        //按返回键结束Aty
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.myCar_txtv_title);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        car_list = (ListView) findViewById(R.id.car_list);
        // The footer is inflated without a parent and added to the list later with addFooterView.
        // Its hint text and content area are looked up inside the footer, not in the activity
        // layout.
        loadMoreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        m_xlistview_footer_hint_textview = (TextView) loadMoreView.findViewById(R.id.xlistview_footer_hint_textview);
        loadMoreButton = (RelativeLayout) loadMoreView.findViewById(R.id.xlistview_footer_content);
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the hint and shows the footer's progress bar for the two-second wait
                // below.
                m_xlistview_footer_hint_textview.setVisibility(View.INVISIBLE);//隐藏改view
                //显示“等待view”
                loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
                //两秒连接后隐藏等待View
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        m_xlistview_footer_hint_textview.setVisibility(View.VISIBLE);
                        loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.INVISIBLE);
                        myCarAdapter.notifyDataSetChanged();
                        page_mycar = page_mycar + 1;
                        getCarList(page_mycar);
                        if (myCarAdapter.getCount() == datasize) {
                            Toast.makeText(MymyCarAty.this, "已无更多信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 2000);
                // This runs immediately on the tap, before the delayed request is made.
                car_list.setSelection(myCarAdapter.getCount() - 1);
                car_list.setSelection(130);
            }
        });
        // The footer is added before the first request, so it is present even before an adapter is
        // set.
        car_list.addFooterView(loadMoreView);
        getCarList(page_mycar);
    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }

    //请求服务器
    private void getCarList(int page) {
        // Posts the page number as a string with a fixed page size of 8. The method returns before
        // any response arrives, and every outcome is handled in the callback below.
        String page_str = "" + page;
        Map<String, String> params = new HashMap<>();
        params.put("page", page_str);
        params.put("pageSize", "8");
        HttpUtil.post(this, params, "http://api.example/o2o_app/user/getUserCarList", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MymyCarAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### response = " + response);
                // The body is first parsed only for its status code; the full car-list model is
                // parsed only when that code is OK.
                Bean_S_Base bean_s_base = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    MyCarListBean bean = GsonUtil.getModle(response, MyCarListBean.class);
                    // totalCount arrives as a string, and Integer.parseInt throws
                    // NumberFormatException if it is not a decimal integer. A count of zero shows
                    // the no-car layout and hides the list; any positive count does the reverse.
                    datasize = Integer.parseInt(bean.getData().getPageInfo().getTotalCount());
                    if (datasize == 0) {
                        no_car_layout.setVisibility(View.VISIBLE);
                        car_list.setVisibility(View.GONE);
                    }
                    if (datasize > 0) {
                        no_car_layout.setVisibility(View.GONE);
                        car_list.setVisibility(View.VISIBLE);
                    }
                    // With 8 cars per page, a total below 9 fits on one page. A total of 8 gives
                    // the no-more text; a total of 9 needs a second page and gives the tap-to-load
                    // text.
                    if (Integer.parseInt(bean.getData().getPageInfo().getTotalCount()) < 9) {
                        m_xlistview_footer_hint_textview.setText("没有更多");
                    } else {
                        m_xlistview_footer_hint_textview.setText("点击加载更多");
                    }
                    initializeAdapter(bean);
                } else if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    // A login-failure code hands off to CommonUtil.exitLogin. The no-data code and
                    // any other code change nothing on screen.
                    CommonUtil.exitLogin(MymyCarAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else if (bean_s_base.getCode() == HttpUtil.HTTP_BACK_CODE_NEVERDATA_ERROR) {
                }
            }
        });
    }

    private void initializeAdapter(MyCarListBean bean) {
        DataListEntityList.addAll(bean.getData().getDataList());
        // A new adapter is built when there is none yet or it holds no rows, for example after
        // clean_all has emptied it. Otherwise this page's list goes to setData on the existing
        // adapter.
        if (myCarAdapter == null || myCarAdapter.getCount() == 0) {
            myCarAdapter = new MymyCarAdapter(this, bean.getData().getDataList());
            car_list.setAdapter(myCarAdapter);
        } else {
            myCarAdapter.setData(bean.getData().getDataList());
        }
    }

    //广播通知更新
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears any rows, resets the page counter to 1 and requests page 1, so the list
            // restarts from its first page. The adapter can still be null here if no response has
            // arrived yet.
            if (intent.getAction().equals("action.refreshFriend")) {
                if (myCarAdapter != null) {
                    myCarAdapter.clean_all();
                }
                page_mycar = 1;
                getCarList(1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in initContentView; without it the receiver would stay
        // registered with the finished activity.
        unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
