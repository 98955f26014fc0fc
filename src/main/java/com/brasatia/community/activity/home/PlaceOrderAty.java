/*
 * Shows a parking lot's booking details and lets the user pick a combo, order it, call the lot,
 * navigate to it or read its purchase notes. initView reads the lot's ids, location and price from
 * the launching intent, then either posts the lot id to the detail endpoint or, when offline,
 * shows a default banner. A successful reply fills the text views, the banner, the combo list and
 * the shared fields hotLine, purchaseNotes and parkInfoBean. The click handlers wired in
 * processingLogic later read those fields. The phone path works with onRequestPermissionsResult so
 * that the call dialog can open after CALL_PHONE is granted.
 */
package com.brasatia.community.activity.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.adapter.ComboAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ComboDetailBean;
import com.brasatia.community.bean.ParkDetailBean;
import com.brasatia.community.bean.ParkInfoBean;
import com.brasatia.community.ui.banner.Banner;
import com.brasatia.community.ui.banner.listener.OnBannerClickListener;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GlideImageLoader;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.ListViewForScrollView;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * description: 预定详情界面
 */
public class PlaceOrderAty extends BaseActivity {
    /**
     * Shows either the single default drawable or the server's image URLs, depending on which
     * loader ran.
     */
    private Banner banner;
    /**
     * Starts as the R.array.url2 strings. loadAdvertisement replaces it with the server URLs, and
     * its banner click handler sends this array to ImageExhibitionAty.
     */
    private String[] images;
    /**
     * Banner titles from R.array.title, used unchanged by both banner loaders.
     */
    private String[] titles;
    private Button btn_order;

    private TextView txtv_hot_line;
    private TextView txtv_park_name;
    private TextView txtv_sale_count;
    private TextView txtv_address;

    private ImageView btn_back;

    private List<String> imgList;
    /**
     * The location fields below are filled in initView from whichever screen started this one.
     * They are forwarded unchanged to NavigateAty by the navigation click.
     */
    private String cityLocation = "";
    private String latitude;
    private String longitude;
    private String LocationRange;
    private String parkPrice = "";
    private String precinct_id;
    /**
     * Sent as parkLotId in the detail request.
     */
    private String Park_lot_id;

    private ParkDetailBean parkDetailBean;
    /**
     * Stays null until a reply with the OK code is parsed. The order button reads the lot's ids
     * and name from it.
     */
    private ParkInfoBean parkInfoBean;

    private RelativeLayout head_layout_amp;

    private ListViewForScrollView lv_list;
    /**
     * Backs the combo adapter. A successful reply appends its items here before the adapter is
     * notified.
     */
    private List<ComboDetailBean> mList;
    private ComboAdapter mAdapter;
    private ScrollView scll_lv;

    private RelativeLayout rl_phone;
    private TextView textv_coupon;
    private RelativeLayout rl_purchase_notes;
    /**
     * purchaseNotes and hotLine stay empty until the detail reply arrives, so taps made earlier
     * see empty values.
     */
    private String purchaseNotes = "";
    private String hotLine = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_place_order);
        // Registers this screen with ActivityCollector's order group.
        ActivityCollector.addOrderActivity(this);

    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The adapter must exist here, because initView attaches it to lv_list.
        mList = new ArrayList<>();
        mAdapter = new ComboAdapter(this, mList);
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        textv_coupon = findViewById(R.id.textv_coupon);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_order = (Button) findViewById(R.id.btn_order);
        txtv_hot_line = (TextView) findViewById(R.id.txtv_hot_line);
        txtv_park_name = (TextView) findViewById(R.id.txtv_park_name);
        txtv_sale_count = (TextView) findViewById(R.id.txtv_sale_count);
        txtv_address = (TextView) findViewById(R.id.txtv_address);
        txt_combo_money = (TextView) findViewById(R.id.txt_combo_money);

        //初始化轮播图
        images = getResources().getStringArray(R.array.url2);
        titles = getResources().getStringArray(R.array.title);
        banner = (Banner) findViewById(R.id.banner);

        //套餐列表
        lv_list = (ListViewForScrollView) findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);

        scll_lv = (ScrollView) findViewById(R.id.scll_lv);
        // Starts the scroll view at the top.
        scll_lv.scrollTo(0, 0);
        //套餐选择
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Records the chosen row in the adapter. The order button later reads it back
                // through mAdapter.getItem().
                mAdapter.select(position);
                // 点击整行与点击单选框一样选中套餐
                View rdt_choose = view.findViewById(R.id.rdt_choose);
                // Only an enabled radio button is clicked, so a disabled combo row does not toggle
                // it.
                if (rdt_choose.isEnabled()) {
                    rdt_choose.performClick();
                }
            }
        });

        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        head_layout_amp = (RelativeLayout) findViewById(R.id.head_layout_amp);

        rl_purchase_notes = (RelativeLayout) findViewById(R.id.rl_purchase_notes);

        // The caller's name picks the data source. From ChooseParkAty a ParkDetailBean is read.
        // From AmapAty the comma-separated MarkTitle supplies fields 5 to 10, so
        // "a,b,c,d,e,P1,L7,30.1,120.2,500m,5" gives precinct P1, lot L7, latitude 30.1, longitude
        // 120.2, range 500m and price 5. cityLocation comes from its own extra in that case. If
        // neither name matches, these fields keep their initial values.
        if (getIntent().getStringExtra("ActivityName").equals("ChooseParkAty")) {
            parkDetailBean = (ParkDetailBean) getIntent().getSerializableExtra("parkDetailBean");
            precinct_id = parkDetailBean.getPrecinct_id();
            Park_lot_id = parkDetailBean.getPark_lot_id();
            cityLocation = parkDetailBean.getCity_name();
            latitude = parkDetailBean.getLatitude();
            longitude = parkDetailBean.getLongitude();
            LocationRange = parkDetailBean.getLocation_range();
            parkPrice = parkDetailBean.getPrice();
        } else if (getIntent().getStringExtra("ActivityName").equals("AmapAty")) {
            String[] temp = getIntent().getStringExtra("MarkTitle").split(",");
            precinct_id = temp[5];
            Park_lot_id = temp[6];
            latitude = temp[7];
            longitude = temp[8];
            LocationRange = temp[9];
            parkPrice = temp[10];
            cityLocation = getIntent().getStringExtra("cityLocation");
        }

        // Without a network no request is made and the banner falls back to the default image.
        if (HttpUtil.isNetworkAvailable(this)) {
            getParkInfor(Park_lot_id);
        } else {
            laodDefaultAdv();
        }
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

    /**
     * 获取停车场信息
     *
     * @param parkLotId
     */
    private void getParkInfor(String parkLotId) {
        // Builds the POST form: the lot id always, and userId only for a logged-in user.
        Map<String, String> params = new HashMap<String, String>();
        params.put("parkLotId", parkLotId);

        // A stored user_id of 1 or more counts as logged in. The default of -1 means none is
        // stored.
        if (((Integer) SharePreferenceUtil.get(this, "user_id", -1)).intValue() >= 1) {
            params.put("userId", String.valueOf(((Integer) SharePreferenceUtil.get(this, "user_id", -1)).intValue()));
        }
        String url = "https://api.community.example/o2o_app/ParkLotManage/GetParkLotDetail";

        HttpUtil.post(this, params, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request shows a timeout toast and the default banner, leaving the text
                // views and list empty.
                Toast.makeText(PlaceOrderAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                laodDefaultAdv();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is parsed twice: first as the base bean to read its code, then as
                // ParkInfoBean when the code is OK.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                switch (bean.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:

                        // A login-failure code is passed on to CommonUtil.exitLogin.
                        CommonUtil.exitLogin(PlaceOrderAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    case HttpUtil.HTTP_BACK_CODE_OK:
                        parkInfoBean = GsonUtil.getModle(response, ParkInfoBean.class);
                        if (parkInfoBean != null) {
                            txtv_park_name.setText(parkInfoBean.getData().getPark_lot_name());
                            txtv_address.setText(parkInfoBean.getData().getAddress());
                            txtv_hot_line.setText(parkInfoBean.getData().getService_hotline());
                            hotLine = parkInfoBean.getData().getService_hotline();
                            // The sold count is shown behind the literal prefix 已售.
                            txtv_sale_count.setText("已售" + parkInfoBean.getData().getAlready_sold());
                            textv_coupon.setText(parkInfoBean.getData().getContent());
                            imgList = parkInfoBean.getData().getService_img_arr();
                            purchaseNotes = parkInfoBean.getData().getContent();
                            // Appends the reply's combos. notifyDataSetChanged below makes the
                            // list redraw them.
                            mList.addAll(parkInfoBean.getData().getDataList());

                            loadAdvertisement(imgList);

                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(PlaceOrderAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                        break;
                    default:
                        // Any other code shows the server's message, and the "" prefix turns a
                        // null message into text.
                        Toast.makeText(PlaceOrderAty.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * 加载默认广告
     */
    private void laodDefaultAdv() {

        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR_TITLE_INSIDE);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        Integer[] images = {R.drawable.img_park_default};

        banner.setImages(Arrays.asList(images));
        banner.setBannerTitles(Arrays.asList(titles));

        banner.isAutoPlay(true);
        banner.setDelayTime(5 * 1000);
        banner.setIndicatorGravity(Banner.CENTER);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    public void getCarList() {

    }

    /**
     * 加载轮播图
     */

    private void loadAdvertisement(List<String> imgList) {

        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR_TITLE_INSIDE);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片网址或地址的集合
        if (imgList != null && imgList.size() != 0) {
            if (imgList.size() > 0) {
                // The URLs are copied into the images field so that the click handler below passes
                // the same pictures on.
                images = new String[imgList.size()];
                for (int i = 0; i < imgList.size(); i++) {
                    images[i] = imgList.get(i);
                }
                banner.setImages(Arrays.asList(images));
            }
        } else {
            // This local array shadows the field, so on this path the images field keeps the
            // R.array.url2 strings.
            Integer[] images = {R.drawable.img_park_default};
            banner.setImages(Arrays.asList(images));
        }


        banner.setBannerTitles(Arrays.asList(titles));

        banner.isAutoPlay(true);
        banner.setDelayTime(5 * 1000);
        banner.setIndicatorGravity(Banner.CENTER);
        banner.start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(PlaceOrderAty.this, ImageExhibitionAty.class);
                // Passes the whole images array under "picList". The clicked position is not sent.
                intent.putExtra("picList", images);
                startActivity(intent);
            }
        });
    }

    @Override
    public void processingLogic() {
        // Analytics events are sent before each handler acts.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PlaceOrderAty.this, "xiangqing_fanhui");
                finish();
            }
        });
        /**
         * 立即下单
         */
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PlaceOrderAty.this, "xiangqing_xiadan");
                // A user with no stored id is sent to LoginAty instead of ordering.
                if (((Integer) SharePreferenceUtil.get(PlaceOrderAty.this, "user_id", -1)).intValue() < 1) {
                    Toast.makeText(PlaceOrderAty.this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PlaceOrderAty.this, LoginAty.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("activityName", "PlaceOrderAty");
                    // Forwards the lot data from the detail reply and the combo selected in the
                    // list to SubmitOrderAty.
                    intent.putExtra("precinctId", parkInfoBean.getData().getPrecinct_id());
                    intent.putExtra("parkLotId", parkInfoBean.getData().getPark_lot_id());
                    intent.putExtra("parkLotName", parkInfoBean.getData().getPark_lot_name());
                    intent.putExtra("comboBean", mAdapter.getItem());
                    intent.setClass(PlaceOrderAty.this, SubmitOrderAty.class);
                    startActivity(intent);


                }
            }
        });

        /**
         * 打电话
         */
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PlaceOrderAty.this, "xiangqing_dianhua");
                // Without CALL_PHONE no dialog opens on this tap. The request uses code 0, and its
                // answer arrives in onRequestPermissionsResult, which opens the dialog on a grant.
                if (ContextCompat.checkSelfPermission(PlaceOrderAty.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PlaceOrderAty.this, new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    String tel;
                    //防止服务器异常，或者返回hotline 为空的情况，
                    if (hotLine == null || hotLine.equals("")) {
                        hotLine = "400123456";
                        tel = hotLine;
                    } else {
                        tel = hotLine;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(PlaceOrderAty.this);
                    builder.setMessage(R.string.str_about_text);
                    builder.setTitle(R.string.str_about_title);
                    builder.setPositiveButton(R.string.str_about_yes, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                            // Permission is checked again when the user confirms, because it could
                            // have changed while the dialog was open.
                            if (ActivityCompat.checkSelfPermission(PlaceOrderAty.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.str_about_no, null);
                    builder.create().show();
                }


            }
        });

        /**
         * 导航
         */
        head_layout_amp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("activityName", "PlaceOrderAty");
                // The city name is sent under the key "cityCode".
                intent.putExtra("cityCode", cityLocation);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // Address and name are read from the views, so before a reply they are whatever
                // the layout shows.
                intent.putExtra("address", txtv_address.getText());
                intent.putExtra("parkName", txtv_park_name.getText());
                intent.putExtra("distance", LocationRange);
                intent.putExtra("parkPrice", parkPrice);
                intent.setClass(PlaceOrderAty.this, NavigateAty.class);
                startActivity(intent);
            }
        });

        /**
         * banner 点击事件
         */
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        /**
         * 购买须知
         */
        rl_purchase_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // If notes are still empty, PurchaseNoteAty shows its default text instead.
                intent.putExtra("purchaseNotes", purchaseNotes);
                intent.setClass(PlaceOrderAty.this, PurchaseNoteAty.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was cancelled, and a denial does nothing here. Only a
        // grant of the first permission shows this dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Reads hotLine as it stands when the grant arrives.
            String tel = hotLine;

            AlertDialog.Builder builder = new AlertDialog.Builder(PlaceOrderAty.this);
            builder.setMessage(R.string.str_about_text);
            builder.setTitle(R.string.str_about_title);
            builder.setPositiveButton(R.string.str_about_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The dialog dials hotLine. If the permission has been revoked since, no call
                    // starts.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                    if (ActivityCompat.checkSelfPermission(PlaceOrderAty.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }


                }
            });

            builder.setNegativeButton(R.string.str_about_no, null);
            builder.create().show();
        }


    }

    /**
     * Set in initView from R.id.txt_combo_money.
     */
    private TextView txt_combo_money;
}
