/*
 * Gets a single location fix from AMap, posts the city and coordinates to the server, and lists
 * the returned precincts in a pull-to-refresh list; tapping one returns its name and id with
 * result code 100001. initView must run before processingLogic, because initLocation shows the
 * progress dialog that initView creates and adds rows to the list it builds. The dialog stays up
 * from the start of location until the server reply or a failure, and needRefresh limits the
 * server request to the first successful fix.
 */
package com.brasatia.community.activity.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brasatia.community.R;
import com.brasatia.community.adapter.MyCommunityAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyCommunityBean;
import com.brasatia.community.bean.PrecinctListBean;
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

public class SelectCommunityAty extends BaseActivity implements RefreshListView.OnBaiduRefreshListener, AMapLocationListener {

    private View m_title_layout;
    private RefreshListView lv_community;
    private List<String> tempList;
    private ImageButton imgbtn_left, imgbtn_right;
    private TextView txtv_title;

    private List<MyCommunityBean> mList;
    private MyCommunityAdapter mAdapter;



    //模拟加载数据
    private final int REFRESH_COMPLETE = 0;
    private MyAdapter mMyAdapter;

    private String mLat;
    private String mLon;
    private String mCity;
    /**
     * Cleared at the first successful fix so later fixes do not repeat the server request.
     */
    private boolean needRefresh = true;

    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private ProgressDialog pd;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_community);
    }

    @Override
    public void initView() {
        pd = new ProgressDialog(this);
        imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
        imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
        txtv_title = (TextView) findViewById(R.id.txtv_title);
        imgbtn_left.setBackgroundResource(R.drawable.img_community_close);
        m_title_layout = findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        lv_community = (RefreshListView) findViewById(R.id.lv_community);
        lv_community.setDividerHeight(0);
        lv_community.setCacheColorHint(0);
        lv_community.setOnRefreshListener(this);
        imgbtn_right.setVisibility(View.INVISIBLE);
        txtv_title.setText("选择小区");
        mList = new ArrayList<>();
        mAdapter = new MyCommunityAdapter(this, mList);
        lv_community.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        // The permission request does not block; location is started in processingLogic whatever
        // the user answers, and once more when the user grants it.
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }


    @Override
    public void processingLogic() {
        initLocation();
        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_community.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent();
                // Positions are shifted down by one, so tapping list position 1 returns mList
                // entry 0.
                intent.putExtra("NAME", mList.get(position - 1).getName());
                intent.putExtra("ID", mList.get(position - 1).getId());
                setResult(100001, intent);
                finish();
            }
        });
    }

    /**
     * Adapter over the strings in tempList, reusing recycled row views through a ViewHolder kept
     * in the view's tag.
     */
    public class MyAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return tempList.size();
        }

        @Override
        public Object getItem(int position) {
            return tempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holedr = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_select_community_layout, null);
                holedr = new ViewHolder(convertView);
                convertView.setTag(holedr);
            } else {
                holedr = (ViewHolder) convertView.getTag();
            }

            holedr.txtv_community_name.setText(tempList.get(position));

            return convertView;
        }

        public class ViewHolder {
            private TextView txtv_community_name;

            public ViewHolder(View view) {
                txtv_community_name = (TextView) view.findViewById(R.id.txtv_community_name);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Waits one second on a worker thread and then posts to the main-thread handler, because
        // only the main thread may touch the list; no data is reloaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);

                    mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Ends the refresh state and scrolls back to the first row.
                    lv_community.setOnRefreshComplete();
                    lv_community.setSelection(0);
                    break;
            }
        }
    };



    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a successful fix. The dialog is left showing on that path, since
        // getCommunitys closes it when the server replies.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCity = aMapLocation.getCity();
            mLat = String.valueOf(aMapLocation.getLatitude());
            mLon = String.valueOf(aMapLocation.getLongitude());
            if (needRefresh) {
                needRefresh = false;
                getCommunitys(mCity, mLat, mLon);
            }
        } else {
            // A failed fix closes the dialog and, when a location object came back, logs its code
            // and message.
            showPb(false);
            //定位失败
            if (aMapLocation != null) {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    public void initLocation() {
        showPb(true);
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mLocationOption.setInterval(2000);
        // One fix is requested, and the latest available one is taken, so onLocationChanged
        // normally fires once per startLocation call.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }


    public void getCommunitys(String city, String lat, String log) {

        // Sends the city and the coordinates as strings; the third parameter holds the longitude.
        Map<String, String> params = new HashMap<>();
        params.put("userCity", city);
        params.put("userLocationLongitude", log);
        params.put("userLocationLatitude", lat);
        String url = "http://community.example/o2o_app/Common/GetPrecinctList";
        HttpUtil.post(this, params, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SelectCommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                showPb(false);

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### response === " + response);

                // A reply that does not parse to the base bean is handled exactly like a network
                // error: a toast, then the dialog is closed.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean == null) {
                    onError(null, null, id);
                    return;
                }
                switch (bean.getCode()) {

                    case HttpUtil.HTTP_BACK_CODE_OK:
                        PrecinctListBean pBean = GsonUtil.getModle(response, PrecinctListBean.class);
                        if (pBean != null) {
                            // New precincts are appended to mList, so rows from an earlier reply
                            // stay in the list.
                            mList.addAll(pBean.getData().getDataList().getUser_precinct());
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                        // A login-failure code goes to CommonUtil.exitLogin; any other code shows
                        // the server's message.
                        CommonUtil.exitLogin(SelectCommunityAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default:
                        Toast.makeText(SelectCommunityAty.this, "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every code branch, so the dialog always closes once a reply is
                // parsed.
                showPb(false);
            }
        });
    }
    private void requestPermission(String permission) {
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks only on Android 6.0 and later and only when the permission is missing; request
            // code 0.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which happens when the request is interrupted, counts as a
        // denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //用户拒绝授权的情况：
            Toast.makeText(this, getString(R.string.app_permission_deny_gps), Toast.LENGTH_LONG).show();
        } else {
            // The first location ran without the permission and failed.
            showPb(true);
            // needRefresh is still true when the first fix failed, so this fix also triggers the
            // server request.
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is created in initLocation, so processingLogic must have run before the
        // activity is destroyed.
        mlocationClient.onDestroy();
    }

    private void showPb(boolean isShow) {
        if (isShow) {
            pd.show();
        } else {
            // Cancels only a dialog that is currently showing.
            if (pd.isShowing()) pd.cancel();
        }
    }
}
