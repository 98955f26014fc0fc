/*
 * Shows the screen after a payment and sends the user onward for the order whose id arrives in the
 * launching intent. initView reads that id and finds the views, and processingLogic then sets the
 * click listeners on them, so it needs initView to have run first. The done link, the order button
 * and the back key each call ActivityCollector.clearOrderActivity and then open the order detail
 * screen with the id. The navigate and key buttons both post the id to the same order-detail
 * endpoint and, on a success code, open either the navigation screen with the parking lot's
 * location or the door list for its precinct.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.my.OrderDetailAty;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.OrderMessageBean;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/*
 * 支付成功页面
 */

public class PaySuccessAty extends BaseActivity {
    private View lay_title;
    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private TextView m_txtvTitle, txtv_right;
    private Button btn_order, btn_navigate,btn_key;
    /**
     * Starts empty, but initView overwrites it with the "orderId" extra, which is null when the
     * launching intent has no such extra; every request and detail intent passes it on as it is.
     */
    private String orderId = "";
    /**
     * Holds the last successful detail response; each success handler overwrites it and reads it
     * straight away, so nothing depends on its value between requests.
     */
    private OrderMessageBean mOrderMessageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_success);
        // Registers this screen with ActivityCollector, so the later clearOrderActivity calls in
        // the click handlers and onKeyDown include it.
        ActivityCollector.addOrderActivity(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("支付成功");
        // INVISIBLE keeps the left button's space in the toolbar, while GONE removes the right
        // image button from the layout entirely.
        m_imgbtnLeft.setVisibility(View.INVISIBLE);
        m_imgbtnRight.setVisibility(View.GONE);
        txtv_right = (TextView) findViewById(R.id.txtv_right);
        txtv_right.setVisibility(View.VISIBLE);
        txtv_right.setText("完成");
        txtv_right.setTextColor(getResources().getColor(R.color.blue_theme)) ;
        btn_order = (Button) findViewById(R.id.btn_order);
        btn_navigate = (Button) findViewById(R.id.btn_navigate);
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        btn_key =(Button) findViewById(R.id.btn_key);
        // btn_key is looked up on the line above, before processingLogic sets its listener, for
        // the same reason as the other views.
        orderId = getIntent().getStringExtra("orderId");
    }

    /**
     * 获取订单详情并跳转导航页面
     */
    private void getOrderDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId); //订单ID
        Log.d("dd", "### orderId = " + orderId);
        HttpUtil.post(this, params, "https://api.community.example/o2o_app/Order/getOrderDetail",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PaySuccessAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("dd", "### getOrderDetail = " + response);
                        // The body is parsed twice: first into Bean_S_Base only to read the code
                        // and message, then, on the OK code alone, into OrderMessageBean for the
                        // full data. When getModle gives null, no branch runs and the user sees no
                        // message.
                        Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                        if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                            //解析JSON字符串
                            mOrderMessageBean = GsonUtil.getModle(response, OrderMessageBean.class);
                            // Copies the city code, coordinates, address, price and name of the
                            // order's parking lot into the intent under fixed extra keys.
                            Intent mIntent = new Intent(PaySuccessAty.this, NavigateAty.class);
                            mIntent.putExtra("cityCode", mOrderMessageBean.getData().getSetInfo().getCityCode());
                            mIntent.putExtra("longitude", mOrderMessageBean.getData().getSetInfo().getLongitude());
                            mIntent.putExtra("latitude", mOrderMessageBean.getData().getSetInfo().getLatitude());
                            mIntent.putExtra("address", mOrderMessageBean.getData().getSetInfo().getParkLotAddress());
                            mIntent.putExtra("parkPrice", mOrderMessageBean.getData().getSetInfo().getSetPrice());
                            mIntent.putExtra("parkName", mOrderMessageBean.getData().getSetInfo().getParkLotName());
                            startActivity(mIntent);
                        }else if(bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()){
                           CommonUtil.exitLogin(PaySuccessAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        }else if(bean != null){
                            Toast.makeText(PaySuccessAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
/**
 * 生成钥匙
 * */
private void getDetail(){
    // Sends the same request as getOrderDetail, to the same endpoint with the same parameter; only
    // the success branch differs, so a change to the request has to be made in both methods.
    Map<String, String> params = new HashMap<String, String>();
    params.put("orderId", orderId); //订单ID
    Log.d("dd", "### orderId = " + orderId);
    HttpUtil.post(this, params, "https://api.community.example/o2o_app/Order/getOrderDetail",
            new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PaySuccessAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("dd", "### getDetail = " + response);
                    Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                    if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                        //解析JSON字符串
                        mOrderMessageBean = GsonUtil.getModle(response, OrderMessageBean.class);
                        Intent mIntent = new Intent();
                        mIntent.setClass(PaySuccessAty.this, TheDoorsListAty.class);
                        // Only the precinct id and name are forwarded, under snake_case keys,
                        // unlike the camelCase keys used for navigation.
                        mIntent.putExtra("precinct_id", mOrderMessageBean.getData().getSetInfo().getPrecinctId());
                        mIntent.putExtra("precinct_name", mOrderMessageBean.getData().getSetInfo().getPrecinctName());
                        startActivity(mIntent);
                    }else if(bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()){
                        CommonUtil.exitLogin(PaySuccessAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                    }else if(bean != null){
                        Toast.makeText(PaySuccessAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
    );
}
    @Override
    public void processingLogic() {
        // The done link and the order button run identical code: clearOrderActivity is called
        // before startActivity, so the detail screen starts after the registered activities are
        // cleared.
        txtv_right.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ActivityCollector.clearOrderActivity();
                Intent mIntent = new Intent();
                mIntent.putExtra("orderId", orderId);
                mIntent.setClass(PaySuccessAty.this, OrderDetailAty.class);
                startActivity(mIntent);
            }
        });
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCollector.clearOrderActivity();
                Intent mIntent = new Intent();
                mIntent.putExtra("orderId", orderId);
                mIntent.setClass(PaySuccessAty.this, OrderDetailAty.class);
                startActivity(mIntent);
            }
        });

        // The navigation screen does not open from this click; it opens only from the success
        // branch of getOrderDetail, after the server replies.
        btn_navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDetail();
            }
        });
        btn_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //生成钥匙跳转
                getDetail();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same path as the done link, so pressing back leads to order detail rather
        // than the previous screen in the stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityCollector.clearOrderActivity();
            Intent mIntent = new Intent();
            mIntent.putExtra("orderId", orderId);
            mIntent.setClass(PaySuccessAty.this, OrderDetailAty.class);
            startActivity(mIntent);
            // Returning true consumes the event, so the default back handling does not also run.
            return true;
        }
        // Every other key keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
