/*
 * Shows the list of door entries for one precinct and lets the user switch precinct, pull to
 * reload, or go back. At startup processingLogic picks the precinct id, either from the
 * PRECINCT_ID extra or from the saved community_id, stores it in pricID and requests page 1. A
 * successful response becomes a new DoorsListAdapter on the refresh list. Pull-to-refresh and the
 * community picker both reload through getAllDoorList. Every outcome of that method posts
 * REFRESH_COMPLETE to mHandler, which closes the refresh header. A separate one-shot location
 * request fills mCity, mLat and mLon when a fix arrives.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brasatia.community.R;
import com.brasatia.community.adapter.DoorsListAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.TheDoorListBean;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TheDoorsListAty extends BaseActivity implements AMapLocationListener, RefreshListView.OnBaiduRefreshListener {
    private ImageButton imgbtn_left, imgbtn_right;
    private TextView txtv_areas_name, txtv_title;
    private View m_title_layout;
    private RefreshListView lv_doors;
    private DoorsListAdapter mDoorsListAdapter;
    private TheDoorListBean mTheDoorListBean;
    /**
     * Intent extra keys read in processingLogic: when PRECINCT_ID is present it overrides the
     * saved community id, and PRECINCT_NAME supplies the label text.
     */
    public static final String PRECINCT_ID = "precinct_id";
    public static final String PRECINCT_NAME = "precinct_name";
    /**
     * Message code that means a load has ended; getAllDoorList sends it on success, on error and
     * when it skips the request.
     */
    private final int REFRESH_COMPLETE = 0;
    /**
     * Precinct currently listed: set at startup and by the picker result, and reused by
     * pull-to-refresh so a refresh reloads the same precinct.
     */
    public String pricID = "";
    /**
     * Written only by a successful fix in onLocationChanged, so these stay null until one arrives.
     */
    public String mCity;
    private String mLon;
    private String mLat;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so the list is touched there even when a message is posted from a callback.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Closes the refresh header, then jumps to row 0 so each load starts at the
                    // top of the list.
                    lv_doors.setOnRefreshComplete();
                    lv_doors.setSelection(0);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doors_list);
    }

    @Override
    public void initView() {
        imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
        imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
        txtv_title = (TextView) findViewById(R.id.txtv_title);
        m_title_layout = findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        txtv_areas_name = (TextView) findViewById(R.id.txtv_areas_name);
        lv_doors = (RefreshListView) findViewById(R.id.lv_doors);

        imgbtn_right.setVisibility(View.INVISIBLE);
        txtv_title.setText(R.string.s_txtv_door_list_title);
        txtv_areas_name.setText(R.string.s_txtv_door_list_select);
        lv_doors.setDividerHeight(0);// 设置分割线高度
        lv_doors.setCacheColorHint(0);//处理滚动时界面变白
        lv_doors.setOnRefreshListener(this);

        // Falls back to a fixed label when no name was saved. Names over 14 characters are cut to
        // 14 plus "...", so a 20-character name shows its first 14; a name of exactly 14 stays
        // whole.
        String community_name = (String) SharePreferenceUtil.get(this, "community_name", "您不是业主");
        txtv_areas_name.setText(community_name);
        if (!TextUtils.isEmpty(community_name) && community_name.length() > 14) {
            txtv_areas_name.setText(community_name.substring(0, 14) + "...");
        }
    }

    @Override
    public void initData() {
        initLocation();
    }


    /**
     * 初始化定位
     */
    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        // 设置是否单次定位
        mLocationOption.setOnceLocation(true);
        // 设置是否等待设备wifi刷新
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销定位监听并释放定位客户端引用
        mlocationClient.unRegisterLocationListener(this);
        // This dereferences the client unconditionally, so it relies on initData having created
        // it.
        mlocationClient.onDestroy();
        mlocationClient = null;
        // The adapter exists only after a successful load, hence the null check before releasing
        // it.
        if (mDoorsListAdapter != null) {
            mDoorsListAdapter.release();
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

    @Override
    public void processingLogic() {
        // These listeners use views bound in initView, so this method must run after it.
        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                MobclickAgent.onEvent(TheDoorsListAty.this, "menjin_fanhui");

            }
        });
        txtv_areas_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TheDoorsListAty.this, "menjin_xiaoqu");
                Intent intent = new Intent(TheDoorsListAty.this, SelectCommunityAty.class);
                // The picker's answer comes back through onActivityResult.
                startActivityForResult(intent, 100001);
            }
        });

        String precinct_id;
        // An explicit precinct in the Intent wins, and its name replaces the saved community name
        // shown by initView, with the same 14-character cut.
        if (getIntent().hasExtra(PRECINCT_ID)) {
            precinct_id = getIntent().getStringExtra(PRECINCT_ID);
            String precinct_name = getIntent().getStringExtra(PRECINCT_NAME);

            txtv_areas_name.setText(precinct_name);
            if (!TextUtils.isEmpty(precinct_name) && precinct_name.length() > 14) {
                txtv_areas_name.setText(precinct_name.substring(0, 14) + "...");
            }

        } else {
            // Appending "" turns the stored preference into a String whatever type it was saved
            // as.
            precinct_id = SharePreferenceUtil.get(this, "community_id", "") + "";
        }
        pricID = precinct_id;


        // Only page 1 is ever requested by this activity.
        getAllDoorList(precinct_id, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned Intent updates the label and reloads, whatever the request or result code;
        // a result with no Intent changes nothing.
        if (data != null) {
            txtv_areas_name.setText(data.getStringExtra("NAME"));
            String id = data.getStringExtra("ID");
            if (!TextUtils.isEmpty(data.getStringExtra("NAME")) && data.getStringExtra("NAME").length() > 14) {
                txtv_areas_name.setText(data.getStringExtra("NAME").substring(0, 14) + "...");
            }
            pricID = id;
            getAllDoorList(id, 1);
        }
    }

    @Override
    public void onRefresh() {
        // Waits one second, then reloads the current pricID; the header stays open until the
        // request ends and REFRESH_COMPLETE arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllDoorList(pricID, 1);
            }
        }, 1000);
    }


    private void getAllDoorList(String pricId, int page) {
        // An empty id skips the network call.
        if (!CommonUtil.isEmpty(pricId)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("precinctId", "" + pricId);
            params.put("page", "" + page);

            HttpUtil.post(this, params, "http://community.example/o2o_app/LockManage/GetLockKeyList", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(TheDoorsListAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                    // On a failed call the refresh still ends, so the header does not stay open.
                    mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("dd", "### getAllDoorList = " + response);
                    // Sent before parsing, so the header closes even if the body cannot be read.
                    mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                    // The body is parsed once as the base type to read the code. OK builds the
                    // list, login failure logs out, any other code shows the server message, and
                    // an unparseable body does nothing.
                    Bean_S_Base bean_s_base = GsonUtil.getModle(response, Bean_S_Base.class);
                    if (bean_s_base != null && HttpUtil.HTTP_BACK_CODE_OK == bean_s_base.getCode()) {
                        mTheDoorListBean = GsonUtil.getModle(response, TheDoorListBean.class);
                        // Each successful load builds a new adapter over the returned data list
                        // and replaces the list's adapter outright.
                        mDoorsListAdapter = new DoorsListAdapter(TheDoorsListAty.this, mTheDoorListBean.getData().getDataList());
                        lv_doors.setAdapter(mDoorsListAdapter);
                    } else if (bean_s_base != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean_s_base.getCode()) {
                        CommonUtil.exitLogin(TheDoorsListAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                    } else if (bean_s_base != null) {
                        Toast.makeText(TheDoorsListAty.this, bean_s_base.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // With no precinct id there is no request, but the refresh is still closed.
            mHandler.sendEmptyMessage(REFRESH_COMPLETE);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 is success; latitude and longitude are kept as strings.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                //定位中心坐标
                mCity = aMapLocation.getCity();
                mLat = String.valueOf(aMapLocation.getLatitude());
                mLon = String.valueOf(aMapLocation.getLongitude());

            } else {
                //定位失败时，记录错误码和错误信息
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);

            }
        }
    }
}
