/*
 * Shows a payment screen for one order and runs its pay-before-deadline countdown. initView fills
 * in the order, price and period from intent extras, and the branch it takes depends on the
 * activityName extra. getCountDown asks the server for the remaining minutes and seconds. A Timer
 * then posts a message to handler every second, and handler counts the static minute and second
 * fields down and greys out the screen at zero. Confirming calls payBySdk. The PayUtils callback
 * payResult then calls paySuccess, which reports the order and amount to the server and opens
 * PaySuccessAty on success.
 */
package com.brasatia.community.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.my.OrderDetailAty;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.CountDownBean;
import com.brasatia.community.bean.OrderListBean;
import com.brasatia.community.bean.OrderMessageBean;
import com.brasatia.community.bean.PayBean;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.PayUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 支付订单
 */
public class PayAty extends BaseActivity implements PayUtils.PayCallBack {

    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    private TextView m_txtvTitle,txtv_right;
    private View lay_title;
    private Button btn_order;
    private RadioButton rtn_weixin, rtn_zhifubao;
    private TextView txtv_money, txtv_combo, txtv_expiry_date;
    /**
     * Amount sent as total_fee in paySuccess; it stays empty if activityName matches none of the
     * four callers known to initView.
     */
    private String strMoney = "";
    /**
     * Order key used for the countdown request, the pay request and every jump to OrderDetailAty
     * or PaySuccessAty.
     */
    private String orderId;
    private OrderListBean.DataListEntity mDataListEntity;
    private OrderMessageBean mOrderMessageBean;
    private TextView tv_hours;
    private TextView tv_minutes;
    private TextView tv_seconds;
    private TextView tv_second;
    private TextView timeView;
    /**
     * Static, so the remaining time outlives this instance; -1 in both fields means no countdown
     * has been loaded, and onDestroy restores that value.
     */
    static int minute = -1;
    static int second = -1;
    static final String tag = "tag";
    /**
     * Created only by a code-10000 countdown response and cancelled either when handler reaches
     * 0:00 or in onDestroy.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Registers this screen so the cancel paths can later call
        // ActivityCollector.clearOrderActivity before opening OrderDetailAty.
        ActivityCollector.addOrderActivity(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        /** 标题栏 **/
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        txtv_right = (TextView) findViewById(R.id.txtv_right);

        // The back button is INVISIBLE rather than GONE, so it still takes space; leaving goes
        // through the txtv_right cancel text instead.
        m_imgbtnLeft.setVisibility(View.INVISIBLE);
        m_imgbtnRight.setVisibility(View.GONE);
        txtv_right.setVisibility(View.VISIBLE);
        txtv_right.setTextColor(getResources().getColor(R.color.font_first_color));
        txtv_right.setText("取消支付");
        m_txtvTitle.setText("支付订单");
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));


        btn_order = (Button) findViewById(R.id.btn_order);
        rtn_weixin = (RadioButton) findViewById(R.id.rtn_weixin);
        rtn_zhifubao = (RadioButton) findViewById(R.id.rtn_zhifubao);
        // Each payment radio button unchecks the other when checked, so payBySdk sees exactly one
        // choice, and enables btn_order once a method is picked.
        rtn_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rtn_zhifubao.setChecked(false);
                    btn_order.setEnabled(true);
                }
            }
        });
        rtn_zhifubao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rtn_weixin.setChecked(false);
                    btn_order.setEnabled(true);
                }
            }
        });
        // The four views show the time as mm:ss digit by digit: tv_hours holds the tens digit of
        // minute, tv_minutes the units, tv_seconds and tv_second the same for second.
        tv_hours = (TextView) findViewById(R.id.tv_hours);
        tv_minutes = (TextView) findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        tv_second = (TextView) findViewById(R.id.tv_second);
        /**判断是不是第一次开启时间*/
        if (minute == -1 && second == -1) {
            // Runs only while both statics are -1, so a countdown already loaded by a live
            // instance is not requested again.
            getCountDown();
        }

        txtv_money = (TextView) findViewById(R.id.txtv_money);
        txtv_combo = (TextView) findViewById(R.id.txtv_combo);
        /** 有效日期 **/
        txtv_expiry_date = (TextView) findViewById(R.id.txtv_expiry_date);
        // The activityName extra must be present; it selects which extras or serialized bean
        // supply the order id, the price and the period text.
        if (getIntent().getStringExtra("activityName").equals("SubmitOrderAty")) {
            orderId = getIntent().getStringExtra("orderId");
            String parkName = getIntent().getStringExtra("parkName");
            String comboName = getIntent().getStringExtra("comboName");
            String comPrice = getIntent().getStringExtra("comPrice");
            txtv_money.setText("￥" + comPrice);
            txtv_combo.setText(parkName + " " + comboName);
            txtv_expiry_date.setText("包月时段：" + getIntent().getStringExtra("beginDate") + "至" + getIntent().getStringExtra("endDate"));
            btn_order.setText("确认支付 ￥" + comPrice);
            strMoney = comPrice;
        } else if (getIntent().getStringExtra("activityName").equals("RenewSubmitOrderAty")) {
            // Only this branch stores the renewal bean in the field; the OrderDetailAty branch
            // below reads its bean into a local of the same name.
            mOrderMessageBean = (OrderMessageBean) getIntent().getSerializableExtra("OrderMessageBean");
            String price = getIntent().getStringExtra("price");
            String startDate = getIntent().getStringExtra("startDate");
            String endDate = getIntent().getStringExtra("endDate");
            txtv_money.setText("￥" + price);
            txtv_combo.setText(mOrderMessageBean.getData().getSetInfo().
                    getParkLotName() + " " + mOrderMessageBean.getData().getSetInfo().
                    getSetName() + "-续时");
            txtv_expiry_date.setText("续费时段：" + startDate + "至" + endDate);
            orderId = getIntent().getStringExtra("orderId");

            btn_order.setText("确认支付 ￥" + price);
            strMoney = price;
        } else if (getIntent().getStringExtra("activityName").equals("OrderDetailAty")) {
            OrderMessageBean mOrderMessageBean = (OrderMessageBean) getIntent().getSerializableExtra("activityBean");
            txtv_money.setText("￥" + mOrderMessageBean.getData().getSetInfo().getSetPrice());
            txtv_combo.setText(mOrderMessageBean.getData().getSetInfo().
                    getParkLotName() + " " + mOrderMessageBean.getData().
                    getSetInfo().getSetName());
            txtv_expiry_date.setText("包月时段：" + mOrderMessageBean.getData().getSetInfo().
                    getValidFrom() + "至" + mOrderMessageBean.getData().getSetInfo().
                    getValidTo());

            btn_order.setText("确认支付 ￥" + mOrderMessageBean.getData().getSetInfo().getSetPrice());
            orderId = mOrderMessageBean.getData().getBasicInfo().getOrderId();
            strMoney = mOrderMessageBean.getData().getSetInfo().getSetPrice();
        } else if (getIntent().getStringExtra("activityName").equals("OrderFragment")) {
            // The list-row entity from OrderFragment carries price, set name, validity and order
            // id directly, without the nested getData().getSetInfo() chain.
            mDataListEntity = (OrderListBean.DataListEntity) getIntent().getSerializableExtra("activityBean");
            txtv_money.setText("￥" + mDataListEntity.getPrice());
            txtv_combo.setText(mDataListEntity.getParkLotName() + " " + mDataListEntity.getSetName());
            txtv_expiry_date.setText("包月时段：" + mDataListEntity.getValidFrom() + "至" + mDataListEntity.getValidTo());

            btn_order.setText("确认支付 ￥" + mDataListEntity.getPrice());
            orderId = mDataListEntity.getOrderId();
            strMoney = mDataListEntity.getPrice();
        }
    }

    /**
     * Repeats the activityName branching to fill orderId, because initView calls this before its
     * own branches have set it.
     */
    public void getCountDown() {
        Map<String, String> params = new HashMap<>();
        if (getIntent().getStringExtra("activityName").equals("SubmitOrderAty")) {
            orderId = getIntent().getStringExtra("orderId");
        } else if (getIntent().getStringExtra("activityName").equals("RenewSubmitOrderAty")) {
            mOrderMessageBean = (OrderMessageBean) getIntent().getSerializableExtra("OrderMessageBean");
            orderId = getIntent().getStringExtra("orderId");
        } else if (getIntent().getStringExtra("activityName").equals("OrderDetailAty")) {
            OrderMessageBean mOrderMessageBean = (OrderMessageBean) getIntent().getSerializableExtra("activityBean");
            orderId = mOrderMessageBean.getData().getBasicInfo().getOrderId();
        } else if (getIntent().getStringExtra("activityName").equals("OrderFragment")) {
            mDataListEntity = (OrderListBean.DataListEntity) getIntent().getSerializableExtra("activityBean");
            orderId = mDataListEntity.getOrderId();
        }
        // orderId is null here if activityName matched none of the four names.
        params.put("orderId", orderId);
        String url = "http://api.example/o2o_app/Order/getRemainingTime";
        HttpUtil.post(PayAty.this, params, url, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(PayAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                // Reads the body first as Bean_S_Base only to get the code, then parses it again
                // as the type that code calls for.
                Bean_S_Base bean = GsonUtil.getModle(s, Bean_S_Base.class);
                switch (bean.getCode()) {
                    case 10000:
                        CountDownBean countDownBean = GsonUtil.getModle(s, CountDownBean.class);
                        if (countDownBean != null) {
                            // Overwrites the shared statics that handler decrements on every tick.
                            minute = countDownBean.getData().getRemainingMinute();
                            second = countDownBean.getData().getRemainingSecond();
                            Log.i("#####ServiceMini=", minute + "");
                            Log.i("#####ServiceSecond=", second + "");
                        } else {
                            Toast.makeText(PayAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Splits each value into two digits, for example 7 minutes gives "0" and
                        // "7" and 42 seconds gives "4" and "2".
                        if (minute < 10) {
                            tv_hours.setText("0");
                            tv_minutes.setText(String.valueOf(minute));
                        } else {
                            tv_hours.setText(String.valueOf(minute).substring(0, 1));
                            tv_minutes.setText(String.valueOf(minute).substring(1, 2));
                        }
                        if (second < 10) {
                            tv_seconds.setText("0");
                            tv_second.setText(String.valueOf(second));
                        } else {
                            tv_seconds.setText(String.valueOf(second).substring(0, 1));
                            tv_second.setText(String.valueOf(second).substring(1, 2));
                        }
                        // The TimerTask runs on the Timer's own thread, so it only posts a message
                        // and leaves all view updates to handler on the main thread.
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        };
                        timer = new Timer();
                        // A delay of 0 makes the first tick fire at once, so the display drops by
                        // one second right after the server values are shown.
                        timer.schedule(timerTask, 0, 1000);
                        break;
                    // Code 10008 is handed to CommonUtil.exitLogin together with this activity.
                    case 10008:
                        CommonUtil.exitLogin(PayAty.this, 10008);
                        break;
                    // The server reports the order as already expired: the same dialog as a
                    // finished countdown is shown, and the pay controls are disabled behind it.
                    case 31009:
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayAty.this);
                        builder.setMessage("支付超时，订单已取消，请重新下单");
                        builder.setTitle(R.string.str_command_title);
                        builder.setPositiveButton(R.string.str_ok_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MobclickAgent.onEvent(PayAty.this, "dingdan_quxiao1");
                                ActivityCollector.clearOrderActivity();
                                Intent intent1 = new Intent(PayAty.this, OrderDetailAty.class);
                                intent1.putExtra("orderId", orderId);
                                startActivity(intent1);
                                finish();
                            }
                        });
                        builder.create().show();
                        // Disabling both radio buttons as well as btn_order stops their listeners
                        // from turning the button back on.
                        btn_order.setText("已失效");
                        btn_order.setEnabled(false);
                        rtn_weixin.setEnabled(false);
                        rtn_zhifubao.setEnabled(false);
                        break;
                    default:
                        Toast.makeText(PayAty.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });
    }

    /**
     * Sends out_trade_no and total_fee to the server's pay endpoint; only a code-10000 reply leads
     * to PaySuccessAty, and this screen is not finished there.
     */
    public void paySuccess() {

        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", orderId);
        params.put("total_fee", strMoney);
        String url = "http://api.example/o2o_app/Order/pay";
        HttpUtil.post(PayAty.this, params, url, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("onError",e.getMessage());
                Toast.makeText(PayAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d("dd", "### res === " + s);
                Bean_S_Base bean = GsonUtil.getModle(s, Bean_S_Base.class);
                switch (bean.getCode()) {
                    // The parsed PayBean is not read further; orderId alone is passed on.
                    case 10000:
                        PayBean modle = GsonUtil.getModle(s, PayBean.class);
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        intent.setClass(PayAty.this, PaySuccessAty.class);
                        startActivity(intent);
                        break;
                    case 10008:
                        CommonUtil.exitLogin(PayAty.this, 10008);
                        break;
                    default:
                        Log.i("onDeFault",bean.getMsg());
                        Toast.makeText(PayAty.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                        break;
                }
            }

        });

    }


    /**
     * Starts the PayUtils flow for whichever radio button is checked and does nothing if neither
     * is; the outcome comes back through payResult.
     */
    public void payBySdk() {
        if (rtn_weixin.isChecked()) {
            PayUtils.getInstance(this).wxPay();
        }else if (rtn_zhifubao.isChecked()) {
            PayUtils.getInstance(this).zfbPay();
        }
    }

    @Override
    public void processingLogic() {
        txtv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PayAty.this, "zhifu_quxiao");
                // Cancelling clears the registered order screens, opens the order's detail and
                // finishes this one, as the expiry dialogs also do.
                ActivityCollector.clearOrderActivity();
                Intent intent = new Intent(PayAty.this, OrderDetailAty.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            }
        });

        // Analytics are recorded before the SDK call, so a tap counts even when no payment method
        // is checked.
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PayAty.this, "zhifu_queren");
                payBySdk();
            }
        });
    }

    /**
     * Runs once per timer tick on the main thread, decrementing the static minute and second and
     * redrawing the four digit views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.out.println("handle!");
            // Worked trace: at 1:00 the outer else sets second to 59 and minute to 0 and shows 0 0
            // 5 9; at 0:59 this branch only decrements second, down to 0:00.
            if (minute == 0) {
                if (second == 0) {
                    // At 0:00 the timer is stopped first so no further ticks run while the expiry
                    // dialog is open.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PayAty.this);
                    builder.setMessage("支付超时，订单已取消，请重新下单");
                    builder.setTitle(R.string.str_command_title);
                    builder.setPositiveButton(R.string.str_ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MobclickAgent.onEvent(PayAty.this, "dingdan_quxiao");
                            ActivityCollector.clearOrderActivity();
                            Intent intent = new Intent(PayAty.this, OrderDetailAty.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.create().show();
                    // Same lock-out as the server's 31009 reply, plus all four digits forced to
                    // zero.
                    btn_order.setText("已失效");
                    btn_order.setEnabled(false);
                    rtn_weixin.setEnabled(false);
                    rtn_zhifubao.setEnabled(false);
                    tv_hours.setText("0");
                    tv_minutes.setText("0");
                    tv_seconds.setText("0");
                    tv_second.setText("0");
                } else {
                    // minute is 0 in this branch, so tv_hours is always "0" and only the seconds
                    // split into digits.
                    second--;
                    if (second >= 10) {
                        tv_hours.setText("0");
                        tv_minutes.setText(minute + "");
                        tv_seconds.setText(String.valueOf(second).substring(0, 1));
                        tv_second.setText(String.valueOf(second).substring(1, 2));
                    } else {
                        tv_hours.setText("0");
                        tv_minutes.setText(minute + "");
                        tv_seconds.setText("0");
                        tv_second.setText(second + "");
                    }
                }
            } else {
                // A zero second borrows a minute: second becomes 59 and minute drops by one, so
                // 10:00 becomes 09:59.
                if (second == 0) {
                    second = 59;
                    minute--;
                    // After the borrow, minute chooses between splitting into two digits and a
                    // leading "0"; second is always 59 here, so it is always split.
                    if (minute >= 10) {
                        tv_hours.setText(String.valueOf(minute).substring(0, 1));
                        tv_minutes.setText(String.valueOf(minute).substring(1, 2));
                        tv_seconds.setText(String.valueOf(second).substring(0, 1));
                        tv_second.setText(String.valueOf(second).substring(1, 2));
                    } else {
                        tv_hours.setText("0");
                        tv_minutes.setText(minute + "");
                        tv_seconds.setText(String.valueOf(second).substring(0, 1));
                        tv_second.setText(String.valueOf(second).substring(1, 2));
                    }
                } else {
                    // Ordinary tick: second drops by one, and the four cases below choose
                    // zero-padding for each field, for example 12:05 shows as 1 2 0 5.
                    second--;
                    if (second >= 10) {
                        if (minute >= 10) {
                            tv_hours.setText(String.valueOf(minute).substring(0, 1));
                            tv_minutes.setText(String.valueOf(minute).substring(1, 2));
                            tv_seconds.setText(String.valueOf(second).substring(0, 1));
                            tv_second.setText(String.valueOf(second).substring(1, 2));
                        } else {
                            tv_hours.setText("0");
                            tv_minutes.setText(minute + "");
                            tv_seconds.setText(String.valueOf(second).substring(0, 1));
                            tv_second.setText(String.valueOf(second).substring(1, 2));
                        }
                    } else {
                        if (minute >= 10) {
                            tv_hours.setText(String.valueOf(minute).substring(0, 1));
                            tv_minutes.setText(String.valueOf(minute).substring(1, 2));
                            tv_seconds.setText("0");
                            tv_second.setText(second + "");
                        } else {
                            tv_hours.setText("0");
                            tv_minutes.setText(minute + "");
                            tv_seconds.setText("0");
                            tv_second.setText(second + "");
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause to MobclickAgent so the analytics session follows this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        Log.v(tag, "log---------->onDestroy!");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        // 已排队的计时消息不再处理，否则会把重置后的 -1 减成 -2
        handler.removeCallbacksAndMessages(null);
        // Restoring -1 makes the next PayAty instance fetch the remaining time from the server
        // again instead of reusing these statics.
        minute = -1;
        second = -1;
        super.onDestroy();
    }

    /**
     * Called by PayUtils with the SDK outcome and method; both arguments are only logged.
     */
    @Override
    public void payResult(boolean payResult, int payWay) {
        Log.e("payResult",
                "payResult: " + payResult + "payWay:  " + payWay);
        // 是否已支付以服务器向支付平台核实的结果为准
        paySuccess();
    }

}
