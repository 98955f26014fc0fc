/*
 * Collects a parking package order (car, start and end dates, parking lot, package) and posts it
 * to the server, then opens the payment screen with the returned order id. initView first launches
 * the car picker for a result. It then fills the form from one of three callers, chosen by the
 * "activityName" extra, and sets default dates. processingLogic wires the clicks, including a date
 * dialog that checks the chosen start and derives an end date one month later. onActivityResult
 * stores the chosen car and shows its phone digits. SubmitOrder reads the date views, carId and
 * the fields set in initView, so it needs both of those to have run first.
 */
package com.brasatia.community.activity.home;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.my.MyCardcouponsAty;
import com.brasatia.community.activity.my.MycarAty;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ComboDetailBean;
import com.brasatia.community.bean.MyCarListBean;
import com.brasatia.community.bean.OrderListBean;
import com.brasatia.community.bean.OrderMessageBean;
import com.brasatia.community.bean.ParkInfoBean;
import com.brasatia.community.bean.SubmitSuccessBean;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.TimeUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 提交订单界面
 */
public class SubmitOrderAty extends BaseActivity {

    private TextView txt_combo_name, textv_total, textv_price, txtv_pay_money, textv_begin_date, textv_end_date, txtv_park_info, txtv_card, txtv_name;
    private Button btn_order, btn_sure;
    View lay_title;
    private RelativeLayout rl_coupon, rl_begin_date,rl_end_date,  rl_layout_car,mLayContent;
    private DatePickerDialog mdpDialog;//选择起始时间
    private Calendar calendar;//选择起始时间
    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private TextView m_txtvTitle;
    private LinearLayout ll_phone;
    /**
     * Holds one Character per phone digit, built by splitPhone when a car comes back from the
     * picker.
     */
    private ArrayList PhoneNum;
    private ComboDetailBean comboDetailBean;
    private ParkInfoBean parkInfoBean;
    private PopupWindow m_popWindowTime,m_popWindow;//弹出框
    private LayoutInflater mInflater;
    private DatePicker dp,datePicker;
    private String parkLotName,parkLotId,precinctId;
    /**
     * selectJoin and defaultJoin are sent to MycarAty under key_selectCarWay; defaultJoin is also
     * compared as a result code in onActivityResult, where it closes this screen.
     */
    public static final int selectJoin = 10001;
    public static final int defaultJoin = 10000;
    public static final String key_selectCarWay = "selectCarWay";
    private String  comboName, comPrice;
    /**
     * Pixel sizes worked out from display density in initView; at density 2.0, 7 dp becomes 14 px
     * and 4 dp becomes 8 px.
     */
    private int leftAndRightPadding=0, topAndBottomPadding=0, LeftAndTopMargin=0;;
    /**
     * orderType is "1" for a new package from PlaceOrderAty and "2" for an order started from an
     * existing order; SubmitOrder uses it to send either setInfo or parentId. carId stays empty
     * until a car result arrives.
     */
    private String  orderType ="", parentId= "", carId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_order);
        ActivityCollector.addOrderActivity(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        //先跳转到选择车辆界面
        Intent intent=new Intent();
        // The car picker opens straight away with defaultJoin, but the rest of initView still
        // runs, so the form is filled underneath; the chosen car returns through onActivityResult
        // with result code 1014.
        intent.putExtra(key_selectCarWay,defaultJoin);
        intent.setClass(SubmitOrderAty.this, MycarAty.class);
        startActivityForResult(intent, 1014);

        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("提交订单");
        txtv_card = (TextView) findViewById(R.id.txtv_card);
        txtv_name = (TextView) findViewById(R.id.txtv_name);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        btn_order = (Button) findViewById(R.id.btn_order);//提交
        btn_order.setEnabled(true);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        txtv_pay_money = (TextView) findViewById(R.id.txtv_pay_money);
        rl_coupon= (RelativeLayout) findViewById(R.id.rl_coupon);
        rl_begin_date = (RelativeLayout) findViewById(R.id.rl_begin_date);
        textv_begin_date = (TextView) findViewById(R.id.textv_begin_date);
        calendar = Calendar.getInstance();
        rl_begin_date = (RelativeLayout)findViewById(R.id.rl_begin_date);
        rl_end_date = (RelativeLayout)findViewById(R.id.rl_end_date);
        textv_begin_date = (TextView)findViewById(R.id.textv_begin_date);
        textv_end_date=(TextView)findViewById(R.id.textv_end_date);
        //初始化默认显示的日期
        Calendar calendar   =   Calendar.getInstance();
        // Default start is the current day of month plus one, passed to TimeUtil as plain numbers.
        textv_begin_date.setText(TimeUtil.formatDateByInt(calendar.get(Calendar.YEAR),  calendar.get(Calendar.MONTH),  (calendar.get(Calendar.DAY_OF_MONTH)+1)));
        // The default end is one month on, with the same day of month; Calendar.add carries the
        // year, so 15 Dec 2023 gives 15 Jan 2024.
        calendar.add(Calendar.MONTH, +1);
        textv_end_date.setText(TimeUtil.formatDateByInt(calendar.get(Calendar.YEAR),  calendar.get(Calendar.MONTH),  (calendar.get(Calendar.DAY_OF_MONTH))));
        rl_layout_car=(RelativeLayout)findViewById(R.id.rl_layout_car);
        //dp转px
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // density converts dp to px; the values are later used as padding on the phone digit
        // boxes.
        final float scale = dm.density;
        leftAndRightPadding = (int) (7 * scale);
        topAndBottomPadding = (int) (4 * scale);
        LeftAndTopMargin = (int) (7 * scale);
        //需要显示两个颜色txtv_pay_money,设置下
        String strMoney = txtv_pay_money.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(strMoney);
        // The first 3 characters (the pay prefix) get the plain font colour and the rest gets the
        // money colour; this styles the layout's initial text only.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_sign)), 3, strMoney.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_first_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtv_pay_money.setText(style);
        mInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        mLayContent= (RelativeLayout)findViewById(R.id.mLayContent);
        txtv_park_info = (TextView) findViewById(R.id.txtv_park_info);
        txt_combo_name = (TextView) findViewById(R.id.txt_combo_name);
        textv_total=(TextView)findViewById(R.id.textv_total);
        textv_price=(TextView)findViewById(R.id.textv_price);
        //判断传值
        if(getIntent().getStringExtra("activityName").equals("PlaceOrderAty")){
            comboDetailBean=(ComboDetailBean)getIntent().getSerializableExtra("comboBean");
            parkLotName=getIntent().getStringExtra("parkLotName").toString();// 停车场名称
            txtv_park_info.setText(parkLotName);
            parkLotId=getIntent().getStringExtra("parkLotId");//  停车场id
            precinctId=getIntent().getStringExtra("precinctId");// 小区id
            txt_combo_name.setText(comboDetailBean.getName());
            textv_total.setText("￥"+comboDetailBean.getPrice());
            textv_price.setText("￥"+comboDetailBean.getPrice());
            txtv_pay_money.setText("还需付￥"+comboDetailBean.getPrice());
            comboName=comboDetailBean.getName();
            comPrice=comboDetailBean.getPrice();
            // A new package order; SubmitOrder will send the two set ids from comboDetailBean.
            orderType="1";
        }else if(getIntent().getStringExtra("activityName").equals("OrderFragment")){
            // Started from an order list entry; that order's id becomes parentId for the new
            // order.
            orderType="2";
            OrderListBean.DataListEntity orderBean=(OrderListBean.DataListEntity)getIntent().getSerializableExtra("activityBean");
            parentId=orderBean.getOrderId();
            parkLotId=orderBean.getParkLotId();// 停车场id
            precinctId=orderBean.getPrecinctId();// 小区id
            parkLotName=orderBean.getParkLotName();// 停车场名称
            comboName=orderBean.getSetName();// 套餐名称
            comPrice=orderBean.getPrice();// 套餐价格
            txtv_park_info.setText(parkLotName);
            txt_combo_name.setText(orderBean.getSetName());//套餐名称：
            textv_total.setText("￥"+orderBean.getPrice());
            textv_price.setText("￥"+orderBean.getPrice());
            txtv_pay_money.setText("还需付￥"+orderBean.getPrice());

        }else if(getIntent().getStringExtra("activityName").equals("OrderDetailAty")){
            // Same as the list case, but the fields are read from the nested basic and set info of
            // the order detail response.
            orderType="2";
            OrderMessageBean orderMessageBean=(OrderMessageBean)getIntent().getSerializableExtra("activityBean");
            parentId=orderMessageBean.getData().getBasicInfo().getOrderId();//    其他套餐的订单id
            parkLotId=orderMessageBean.getData().getSetInfo().getParkLotId();// 停车场id
            precinctId=orderMessageBean.getData().getSetInfo().getPrecinctId();// 小区id
            parkLotName=orderMessageBean.getData().getSetInfo().getParkLotName();// 停车场名称
            comboName=orderMessageBean.getData().getSetInfo().getSetName();// 套餐名称
            comPrice=orderMessageBean.getData().getSetInfo().getSetPrice();// 套餐价格
            txtv_park_info.setText(parkLotName);
            txt_combo_name.setText(comboName);//套餐名称：
            textv_total.setText("￥"+comPrice);
            textv_price.setText("￥"+comPrice);
            txtv_pay_money.setText("还需付￥"+comPrice);
        }

        //需要显示两个颜色txtv_pay_money,设置下
        SpannableStringBuilder styleMoney = new SpannableStringBuilder(txtv_pay_money.getText());
        styleMoney.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_sign)), 3, txtv_pay_money.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styleMoney.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_first_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        txtv_pay_money.setText(styleMoney);

        // Until this watcher is attached, btn_order stays enabled as set above.
        VerifyTxtView();// 判断输入的订单信息
    }
    /**
     * 手机号码分割
     * @param strPhone
     */
    public  ArrayList splitPhone(String  strPhone){
        // Each character is boxed on its own, so "138" becomes ['1','3','8']; a null strPhone
        // throws on length().
        ArrayList mList=new ArrayList();
        for (int i=0;i<strPhone.length();i++){
            mList.add(strPhone.charAt(i));
        }
        return mList;
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SubmitOrderAty.this, "tijiao_fanhui");
                finish();
            }
        });

        //提交订单
        btn_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SubmitOrderAty.this, "tijiao_tijiao");
                // No check happens here beyond the button state kept by VerifyTxtView; the dates
                // and carId are sent as they are.
                SubmitOrder();//提交订单
            }
        });
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(SubmitOrderAty.this,MyCardcouponsAty.class);//跳转到卡券
                // The coupon screen is opened without asking for a result, so nothing on this
                // screen reads a coupon back.
                startActivity(intent);
            }
        });
        rl_begin_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date held by the field calendar, taken when initView
                // ran.
                mdpDialog = new DatePickerDialog(SubmitOrderAty.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
                        Date now =calendar.getTime();//拿到当前时间
                        now.setDate(1);// 先置为1号，设置月份时不会因当天日期溢出到下个月
                        now.setYear(year - 1900);
                        now.setMonth(monthOfYear);
                        now.setDate(dayOfMonth);
                        //判断时间大小
                        //最迟可以提前十天提交订单
                        Calendar c = Calendar.getInstance();
                        // Upper bound is today plus ten days; Calendar.set is lenient, so 25 Jan +
                        // 10 = day 35 rolls over to 4 Feb.
                        int day = c.get(Calendar.DAY_OF_MONTH) + 10;
                        c.set(Calendar.DAY_OF_MONTH, day);
                        Date compareDate=calendar.getTime();
                        // compareDate is the day after calendar's date, with the same time of day
                        // as now, so picking tomorrow is equal, not before, and is accepted, while
                        // today is rejected.
                        compareDate.setDate( calendar.getTime().getDate() + 1);//比较日期
                        if (now.before( compareDate)) {//不能选择今天及以前的日期
                            Toast.makeText(SubmitOrderAty.this, "不能选择过去的日期", Toast.LENGTH_SHORT).show();
                            textv_begin_date.setText("");
                            textv_end_date.setText("");
                        } else if(now.after(c.getTime())){//只能选择10天
                            Toast.makeText(SubmitOrderAty.this, "只能选择10天内的日期", Toast.LENGTH_SHORT).show();
                            textv_begin_date.setText("");
                            textv_end_date.setText("");
                        }else{
                            // The end date is the start plus one month minus one day: 15 Mar gives
                            // 14 Apr. Date setters are lenient, so picking 1 Mar sets day 0 of
                            // April, which is 31 Mar. December moves month 12 into January of the
                            // next year.
                            Date endDate = calendar.getTime();//拿到当前时间
                            endDate.setDate(1);
                            endDate.setYear(year - 1900);
                            endDate.setMonth(monthOfYear+1);// 一个月
                            endDate.setDate(dayOfMonth-1);
                            //跟开始时间差一个月
                            if(monthOfYear==0&&(dayOfMonth>=29)){//一月29日及以后，结束日期取二月最后一天
                                boolean  leapYear=false;
                                // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
                                if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                                    leapYear=true;
                                }else {leapYear=false;}
                                if(leapYear){
                                    endDate.setYear(year - 1900);
                                    endDate.setMonth(monthOfYear+1);// 一个月
                                    endDate.setDate(29);
                                }else{
                                    endDate.setYear(year - 1900);
                                    endDate.setMonth(monthOfYear+1);// 一个月
                                    endDate.setDate(28);
                                }
                            }else{
                                endDate.setYear(year - 1900);
                                endDate.setMonth(monthOfYear+1);// 一个月
                                endDate.setDate(dayOfMonth-1);
                            }
                            textv_begin_date.setText(sdf.format(now));
                            textv_end_date.setText(sdf.format(endDate));
                            // Needed because the begin-date watcher fires before the end date is
                            // set; if the end view was empty from an earlier rejection, the
                            // watcher has just disabled the button.
                            btn_order.setEnabled(true);
                        }
                    }
                    //初始化显示时间
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                //最少一天
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DAY_OF_MONTH) + 1;
                c.set(Calendar.DAY_OF_MONTH, day);
                // The picker's own limits (tomorrow to today plus ten days, in milliseconds) match
                // the checks in onDateSet, which still run on the chosen date.
                mdpDialog.getDatePicker().setMinDate(c.getTime().getTime());
                //结束时间
                Calendar b = Calendar.getInstance();
                int day1 = b.get(Calendar.DAY_OF_MONTH) + 10;
                b.set(Calendar.DAY_OF_MONTH, day1);
                mdpDialog.getDatePicker().setMaxDate(b.getTime().getTime());
                mdpDialog.show();
            }
        });
        //选择车辆
        rl_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Picking again from the form uses selectJoin, so the picker is not in its
                // first-entry mode.
                intent.putExtra(key_selectCarWay,selectJoin);
                intent.setClass(SubmitOrderAty.this, MycarAty.class);
                startActivityForResult(intent, 1014);
            }
        });
    }

    /**
     * 判断并打印是否闰年
     */
    private static void isleapyear(int year) {
        String  result="";
        //进行闰年判断
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            result="是闰年";
        }else {
            result="不是闰年";
        }
        System.out.println(year+result);
    }

    /**
     * 提交订单
     */
    public void SubmitOrder() {
        //请求参数，相关的key1:val1,key2:val2
        Map<String, String> params = new HashMap<String, String>();//请求参数
        // The dates are sent as the text shown: "yyyy-MM-dd" after a dialog pick, or TimeUtil's
        // format for the defaults.
        params.put("startTime", textv_begin_date.getText().toString());//开始时间
        params.put("endTime",textv_end_date.getText().toString());//结束时间
        //车辆id
        params.put("carId",carId);
        // Only one of setInfo and parentId is added, depending on orderType from initView; setInfo
        // joins the two set ids with a comma.
        if( orderType=="1" ){
            params.put("setInfo",comboDetailBean.getService_set_id()+","+comboDetailBean.getService_allday_set_id());//组合
        }
        if( orderType=="2"){
            params.put("parentId",parentId);//其他套餐的订单id
        }
        params.put("parkLotId",parkLotId);//停车场id
        params.put("precinctId",precinctId);//小区id
        Log.i("params=", params.toString());
        String postUrl = "http://server.example/o2o_app/Order/submitOrder";//提交订单接口
        HttpUtil.post(this, params, postUrl, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SubmitOrderAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is first read only for its code; the full success model is parsed
                // only when the code is OK.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                switch (bean.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_OK://提交成功
                        SubmitSuccessBean submitSuccessBean=GsonUtil.getModle(response,SubmitSuccessBean.class);//提交成功
                        if (submitSuccessBean != null) {
                            Intent intent = new Intent();
                            // The order id and the display fields go to PayAty; this screen is not
                            // finished, so back navigation returns here.
                            intent.putExtra("orderId", String.valueOf(submitSuccessBean.getData().getOrderId()));
                            intent.putExtra("activityName","SubmitOrderAty");
                            Log.i("orderId=",""+submitSuccessBean.getData().getOrderId());
                            intent.putExtra("parkName", txtv_park_info.getText());//停车场名称
                            intent.putExtra("comboName", comboName);//套餐名称
                            intent.putExtra("comPrice", comPrice);//原价
                            intent.putExtra("beginDate", textv_begin_date.getText().toString());//开始时间
                            intent.putExtra("endDate", textv_end_date.getText().toString());//结束时间
                            intent.setClass(SubmitOrderAty.this, PayAty.class);//跳转到支付界面
                            startActivity(intent);
                        }
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                        //跳到登录界面
                        CommonUtil.exitLogin(SubmitOrderAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default:
                        // Any other code shows the server's msg text.
                        Toast.makeText(SubmitOrderAty.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
    /**
     * 判断输入的订单信息
     */
    private void VerifyTxtView() {
        // Only the begin date is watched; in the reject paths of the dialog, begin is cleared
        // first, which disables the button before end is cleared.
        textv_begin_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                //这个方法是在TextView里的内容发生改变前回调的。
                //s:表示TextView改变之前的内容
                //start:内容改变的开始位置
                //count:将被替换的旧内容长度
                //after:替换后的新内容长度

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //在TextView里的内容发生改变时回调的。
                //start:开始改变的位置
                //before:改变前的长度
                //count:改变后的一个长度

                if (!TextUtils.isEmpty(textv_end_date.getText())) {
                    btn_order.setEnabled(true);
                } else {
                    btn_order.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                //内容改变完成以后回调

                if (!TextUtils.isEmpty(textv_end_date.getText())&&!TextUtils.isEmpty(textv_begin_date.getText())) {
                    btn_order.setEnabled(true);
                } else {
                    btn_order.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switches on resultCode, not requestCode. 0 (cancel) changes nothing, so carId
        // keeps its last value, "" if no car was ever chosen. 10000 closes this screen. 1014
        // carries the chosen car in the "car" extra.
        if (resultCode != RESULT_CANCELED){
            if(resultCode==defaultJoin){
                finish();
            }
            switch (resultCode){
                case 1014:
                    // For result 1014, data must carry a "car" extra; a null intent or extra
                    // throws here.
                    MyCarListBean.DataEntity.DataListEntity dataEntity=(MyCarListBean.DataEntity.DataListEntity)data.getSerializableExtra("car");
                    carId=dataEntity.getCarInfoId();
                    txtv_card.setText(dataEntity.getCarNumber());
                    txtv_name.setText(dataEntity.getDriverName());
                    //选择车时同时显示手机号
                    PhoneNum=splitPhone(dataEntity.getPhone());
                    // Old digit boxes are removed first so that choosing another car replaces them
                    // rather than appending.
                    ll_phone.removeAllViews();
                    // At most 11 boxes are shown; a longer number is cut and a shorter one shows
                    // all its digits.
                    for (int i = 0; i < Math.min(11, PhoneNum.size()) ; i++) {
                        TextView txtRela = new TextView(this);
                        txtRela.setText(PhoneNum.get(i).toString());
                        txtRela.setTextColor(getResources().getColor(R.color.font_first_color));
                        txtRela.setBackground(getResources().getDrawable(R.drawable.border_red));
                        // Padding uses the pixel values derived from density in initView.
                        txtRela.setPadding(leftAndRightPadding, topAndBottomPadding, leftAndRightPadding, topAndBottomPadding);
                        ll_phone.addView(txtRela);
                        txtRela.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
