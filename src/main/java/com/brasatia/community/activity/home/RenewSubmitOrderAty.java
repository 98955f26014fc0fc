/*
 * Builds a renewal order from the current order passed in as activityBean: same lot, package and
 * car, with a period of equal length that starts the day after the current one ends. initData
 * works out the dates, initView fills the form and enables submitting only if the dates were
 * found, and submitOrder posts the order with the current order id as parentId, then opens PayAty
 * with the new order id.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.OrderMessageBean;
import com.brasatia.community.bean.SubmitSuccessBean;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 续费提交订单：同一车场、套餐、车辆，有效期从当前订单结束的次日开始，时长与当前订单相同
 */
public class RenewSubmitOrderAty extends BaseActivity {

    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private TextView m_txtvTitle;
    private TextView txtv_park_info, txt_combo_name, textv_begin_date, textv_end_date,
            textv_total, textv_price, txtv_pay_money, txtv_card, txtv_name;
    private Button btn_order;
    private OrderMessageBean mOrderMessageBean;
    /**
     * These stay empty when the current dates cannot be read, and the submit button depends on
     * that.
     */
    private String startDate = "", endDate = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_order);
        // The activity is registered with ActivityCollector's order activities as soon as its
        // content view is set.
        ActivityCollector.addOrderActivity(this);
    }

    @Override
    public void initData() {
        // The extra must be present; a missing bean fails on the next line, outside the try.
        mOrderMessageBean = (OrderMessageBean) getIntent().getSerializableExtra("activityBean");
        OrderMessageBean.SetInfoBean setInfo = mOrderMessageBean.getData().getSetInfo();
        // 续费时段：当前结束日的次日起，天数与当前时段相同，如 03-01~03-31 续为 04-01~05-01
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date from = sdf.parse(setInfo.getValidFrom());
            Date to = sdf.parse(setInfo.getValidTo());
            // Dividing by 86400000.0 and rounding copes with spans that cross a daylight saving
            // change, where a day is 23 or 25 hours and plain division would be off by one.
            long days = Math.round((to.getTime() - from.getTime()) / (24 * 3600 * 1000.0));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(to);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            startDate = sdf.format(calendar.getTime());
            // The end date is counted from the new start, so a current span of 30 days, from day 1
            // to day 31, renews from day 32 to day 62, again 30 days apart.
            calendar.add(Calendar.DAY_OF_MONTH, (int) days);
            endDate = sdf.format(calendar.getTime());
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("续费订单");
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        findViewById(R.id.lay_toolbar).setBackgroundColor(Color.WHITE);

        txtv_park_info = (TextView) findViewById(R.id.txtv_park_info);
        txt_combo_name = (TextView) findViewById(R.id.txt_combo_name);
        textv_begin_date = (TextView) findViewById(R.id.textv_begin_date);
        textv_end_date = (TextView) findViewById(R.id.textv_end_date);
        textv_total = (TextView) findViewById(R.id.textv_total);
        textv_price = (TextView) findViewById(R.id.textv_price);
        txtv_pay_money = (TextView) findViewById(R.id.txtv_pay_money);
        txtv_card = (TextView) findViewById(R.id.txtv_card);
        txtv_name = (TextView) findViewById(R.id.txtv_name);
        btn_order = (Button) findViewById(R.id.btn_order);

        OrderMessageBean.SetInfoBean setInfo = mOrderMessageBean.getData().getSetInfo();
        txtv_park_info.setText(setInfo.getParkLotName());
        txt_combo_name.setText(setInfo.getSetName() + "-续时");
        textv_begin_date.setText(startDate);
        textv_end_date.setText(endDate);
        // The renewal costs one package price, and the total, unit price and amount due all show
        // that same value.
        textv_total.setText("￥" + setInfo.getSetPrice());
        textv_price.setText("￥" + setInfo.getSetPrice());
        txtv_pay_money.setText("还需付￥" + setInfo.getSetPrice());
        txtv_card.setText(mOrderMessageBean.getData().getCustomerInfo().getCarNumber());
        txtv_name.setText(mOrderMessageBean.getData().getCustomerInfo().getCustomerName());
        // 当前订单日期读不出时无法算出续费时段，不能提交
        btn_order.setEnabled(!"".equals(startDate));
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    /**
     * 提交续费订单：参数与 SubmitOrderAty 相同，parentId 为当前订单id
     */
    private void submitOrder() {
        final OrderMessageBean.SetInfoBean setInfo = mOrderMessageBean.getData().getSetInfo();
        Map<String, String> params = new HashMap<String, String>();
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        params.put("carId", mOrderMessageBean.getData().getCustomerInfo().getCarId());
        // parentId links the new order to the order being renewed.
        params.put("parentId", mOrderMessageBean.getData().getBasicInfo().getOrderId());
        params.put("parkLotId", setInfo.getParkLotId());
        params.put("precinctId", setInfo.getPrecinctId());
        HttpUtil.post(this, params, "http://server.example/o2o_app/Order/submitOrder", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RenewSubmitOrderAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                // A response that cannot be parsed is ignored without any message.
                if (bean == null) {
                    return;
                }
                switch (bean.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_OK:
                        // The new order id is read by parsing the same response as
                        // SubmitSuccessBean.
                        SubmitSuccessBean submitSuccessBean = GsonUtil.getModle(response, SubmitSuccessBean.class);
                        Intent intent = new Intent(RenewSubmitOrderAty.this, PayAty.class);
                        intent.putExtra("activityName", "RenewSubmitOrderAty");
                        intent.putExtra("OrderMessageBean", mOrderMessageBean);
                        intent.putExtra("orderId", String.valueOf(submitSuccessBean.getData().getOrderId()));
                        intent.putExtra("price", setInfo.getSetPrice());
                        intent.putExtra("startDate", startDate);
                        intent.putExtra("endDate", endDate);
                        // This screen stays open under PayAty, which gets the dates and price
                        // again so it does not have to recompute them.
                        startActivity(intent);
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                        CommonUtil.exitLogin(RenewSubmitOrderAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default:
                        // Prefixing an empty string makes a null message show as the text "null"
                        // instead of passing null.
                        Toast.makeText(RenewSubmitOrderAty.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
}
