/*
 * Lets the user pick a residential community, from lists fetched for the device's location or from
 * a keyword search. initData asks for the location permission and starts a one-shot location fix;
 * the first successful fix in onLocationChanged stores city and coordinates and calls
 * getCommunitys, which fills the "my" and "nearby" lists. A search from the keyboard, a
 * pull-to-refresh or a load-more all go through doSearchQuery, sharing the page counter
 * m_nCurrentPage and the stored location fields. Page 1 of a search swaps the search list in for
 * the two sections, and the clear button swaps them back. Tapping a search result can offer an
 * apply request for that community.
 */
package com.brasatia.community.activity.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.brasatia.community.R;
import com.brasatia.community.utils.AMapUtil;
import com.brasatia.community.adapter.MyCommunityAdapter;
import com.brasatia.community.adapter.NearbyCommunityAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyCommunityBean;
import com.brasatia.community.bean.PrecinctListBean;
import com.brasatia.community.bean.PrecinctSearchBean;
import com.brasatia.community.ui.view.XListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SearchClearEditText;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.brasatia.community.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 选择小区
 */
public class CommunityAty extends BaseActivity implements AMapLocationListener, XListView.IXListViewListener{

    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    private TextView mTxtvRight;
    private TextView m_txtvTitle;

    private LinearLayout ll_my_community;
    private LinearLayout ll_near_community;
    private SearchClearEditText clear_et;

    /**
     * mAdapter and mAdapterNearby are the same adapter class over separate lists; mAdapterSearch
     * is rebuilt for each page-1 search result.
     */
    private MyCommunityAdapter mAdapter;
    private MyCommunityAdapter mAdapterNearby;
    private NearbyCommunityAdapter mAdapterSearch;
    /**
     * mList and mListNearby are only ever appended to with addAll, so the adapters built over them
     * in initData keep seeing the same objects; mListSearch is replaced by a new list on every
     * page-1 search result.
     */
    private List<MyCommunityBean> mList;
    private List<MyCommunityBean> mListNearby;
    private List<MyCommunityBean> mListSearch;
    /**
     * Taken from the launching intent; null, "3" or "4" hides the title1 view in initData.
     */
    private String roleType;
    private ListView lv_list;
    private ListView lv_list_near;

    private View lay_title;

    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Cleared on the first successful fix so getCommunitys runs once; a later fix, such as the one
     * after a permission grant restarts location, does not append the same communities to the
     * lists a second time.
     */
    private boolean needRefresh = true;
    /**
     * Null until the first successful fix; every later fix overwrites them, and each search sends
     * their current values.
     */
    private String mCity, mLat, mLon;
    /**
     * Re-read from the search field before each search, refresh and load-more, and also shown in
     * the progress dialog text.
     */
    private String keyWord = "";// 要输入的搜索关键字
    /**
     * Created on first use and reused for every later search.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条
    private XListView lv_search_xianshi;
    private SearchClearEditText searchText;
    private String lat;
    private String longt;
    private int currentPage = 0;
    /**
     * One-based page number sent with each search. A keyboard search and a refresh set it to 1,
     * load-more adds one, and a failed page-2-or-later request takes it back down by one.
     */
    private int m_nCurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community);
    }

    @Override
    public void initData() {
        // Location starts right after this without waiting for the permission result. If the fix
        // fails, onLocationChanged only logs the error code; a grant starts location again.
        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        mList = new ArrayList<>();
        mAdapter = new MyCommunityAdapter(this, mList);
        mListNearby = new ArrayList<>();
        mAdapterNearby = new MyCommunityAdapter(this, mListNearby);

        // The fix, or its error, arrives asynchronously in onLocationChanged.
        initLocation();

        roleType = getIntent().getStringExtra("roleType");
        if(roleType == null || "3".equals(roleType) || "4".equals(roleType)) {
            findViewById(R.id.title1).setVisibility(View.GONE);
        }


    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        mTxtvRight = (TextView) findViewById(R.id.txtv_right);
        // The right-hand toolbar button keeps its space but is hidden.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("选择所在小区");

        ll_my_community = (LinearLayout)findViewById(R.id.ll_my_community);
        ll_near_community = (LinearLayout)findViewById(R.id.ll_near_community);

        m_imgbtnLeft.setBackgroundResource(R.drawable.img_community_close);
        lay_title = findViewById(R.id.lay_toolbar);

        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        clear_et = (SearchClearEditText)findViewById(R.id.et_clear);

        lv_list = (ListView)findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is persisted in shared preferences under community_name and
                // community_id rather than returned as an activity result; the screen then closes.
                SharePreferenceUtil.put(CommunityAty.this,"community_name",mList.get(position).getName());
                SharePreferenceUtil.put(CommunityAty.this,"community_id",mList.get(position).getId());
                Log.i("COMMUNITY_ID=", (String)SharePreferenceUtil.get(CommunityAty.this,"community_id",""));
                CommunityAty.this.finish();
            }
        });

        lv_list_near = (ListView)findViewById(R.id.lv_list_near);
        lv_list_near.setAdapter(mAdapterNearby);
        lv_list_near.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Nearby communities cannot be selected here: the tap only shows a message dialog
                // whose single button just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityAty.this);
                builder.setMessage(getString(R.string.str_near_command_message));
                builder.setTitle(R.string.str_command_title);
                builder.setPositiveButton(R.string.str_ok_button, null);
                builder.create().show();
            }
        });

        // Search results use the pull-to-refresh list; its callbacks are onRefresh and onLoadMore
        // further down.
        lv_search_xianshi = (XListView)findViewById(R.id.lv_list_search);
        lv_search_xianshi.setXListViewListener(this);
        lv_search_xianshi.setPullRefreshEnable(true);
        lv_search_xianshi.setPullLoadEnable(true);
        lv_search_xianshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Positions in this handler are shifted by one against mListSearch (position 1 is
                // element 0). A user_id below 1, including the default -1 when none is stored,
                // always stores the tapped name with the "-待开通" suffix. Otherwise that happens
                // only when the stored community_id is empty or "4". community_id itself is never
                // changed here.
                if((int)SharePreferenceUtil.get(CommunityAty.this,"user_id",-1) < 1){
                    SharePreferenceUtil.put(CommunityAty.this,"community_name",mListSearch.get(position - 1).getName() + "-待开通");
                }else{//登陆后
                    if(SharePreferenceUtil.get(CommunityAty.this,"community_id","").equals("") ||
                            SharePreferenceUtil.get(CommunityAty.this,"community_id","").equals("4")){
                        SharePreferenceUtil.put(CommunityAty.this,"community_name",mListSearch.get(position - 1).getName() + "-待开通");
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CommunityAty.this);
                // The dialog text is formatted with the tapped community's apply count.
                builder.setMessage(String.format(getString(R.string.str_command_message),mListSearch.get(position - 1).getApply_cnt()));
                builder.setTitle(R.string.str_command_title);
                // Only the confirm button posts the apply request; closing the dialog any other
                // way sends nothing.
                builder.setPositiveButton(R.string.str_command_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<>();
                        // position is final and captured, so the id is read from mListSearch when
                        // the button is pressed.
                        params.put("precinct", mListSearch.get(position - 1).getId());

                        String url = "https://api.community.example/o2o_app/Common/ApplyPrecinct";
                        HttpUtil.post(CommunityAty.this, params, url, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(CommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                                if (bean == null) {
                                    Toast.makeText(CommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // OK toasts success and closes the screen, a login failure goes to
                                // CommonUtil.exitLogin, and any other code shows the server
                                // message; appending "" turns a null message into the text "null".
                                switch (bean.getCode()) {
                                    case HttpUtil.HTTP_BACK_CODE_OK:
                                        Toast.makeText(CommunityAty.this, "申请成功！", Toast.LENGTH_SHORT).show();
                                        CommunityAty.this.finish();
                                        break;
                                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                                        CommonUtil.exitLogin(CommunityAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                                        break;
                                    default:
                                        Toast.makeText(CommunityAty.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                builder.create().show();
            }
        });
        // Clearing restores the two sections and hides both the search list and the empty-result
        // tip; mListSearch keeps its contents until the next page-1 result.
        clear_et.setClearClickListener(new SearchClearEditText.IOnClearClick() {
            @Override
            public void onClick() {
                lv_search_xianshi.setVisibility(View.GONE);
                ll_near_community.setVisibility(View.VISIBLE);
                ll_my_community.setVisibility(View.VISIBLE);
                findViewById(R.id.txt_tip).setVisibility(View.GONE);
            }
        });
        clear_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query, and it starts again at page
                // 1 so the result replaces the list. Returning false leaves the editor's default
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    m_nCurrentPage = 1;
                    searchButton();
                }
                return false;
            }
        });
    }


    /**
     * 开始搜索小区
     */
    public void searchButton() {
        // Looks up the same view as clear_et again.
        searchText = ((SearchClearEditText) findViewById(R.id.et_clear));
        keyWord = AMapUtil.checkEditText(searchText);
        // With an empty keyword no request is sent and no progress dialog is shown, so nothing has
        // to be dismissed.
        if ("".equals(keyWord)) {
            ToastUtil.show(CommunityAty.this, "请输入搜索关键字");
        } else {
            showProgressDialog();
            doSearchQuery(keyWord,mCity, mLat, mLon);
        }
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The dialog cannot be cancelled by the user; only dissmissProgressDialog closes it, and
        // both doSearchQuery callbacks call that first.
        if (progDialog == null){
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 根据城市获取小区
     * @param city
     * @param lat
     * @param log
     */
    public void getCommunitys(String city, String lat, String log) {
        // The location arguments are sent as given, the log argument as the longitude.
        Map<String, String> params = new HashMap<>();
        params.put("userCity", city);
        params.put("userLocationLongitude", log);
        params.put("userLocationLatitude", lat);

        String url = "https://api.community.example/o2o_app/Common/GetPrecinctList";
        HttpUtil.post(this, params, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(CommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean == null) {
                    Toast.makeText(CommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (bean.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_OK:
                        // The response is parsed twice: first as the base bean to read the code,
                        // then as PrecinctListBean for the data. user_precinct feeds the "my" list
                        // and user_near_precinct the nearby list, both appended.
                        PrecinctListBean pBean = GsonUtil.getModle(response, PrecinctListBean.class);
                        if(pBean != null) {
                            mList.addAll(pBean.getData().getDataList().getUser_precinct());
                            mAdapter.notifyDataSetChanged();

                            mListNearby.addAll(pBean.getData().getDataList().getUser_near_precinct());
                            mAdapterNearby.notifyDataSetChanged();
                        }
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                        CommonUtil.exitLogin(CommunityAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default:
                        Toast.makeText(CommunityAty.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 按名称搜索小区
     * @param searchName
     * @param city
     * @param lat
     * @param log
     */
    protected void doSearchQuery(String searchName, String city, String lat, String log) {

        Map<String, String> params = new HashMap<>();
        params.put("precinct", searchName);
        // Sent as text, e.g. "1" for the first page and "2" for the first load-more.
        params.put("page", "" + m_nCurrentPage);
        // City and coordinates of the last fix; before the first fix they are null and not sent.
        params.put("userCity", city);
        params.put("userLocationLongitude", log);
        params.put("userLocationLatitude", lat);

        String url = "https://api.community.example/o2o_app/Common/GetPrecinctListByName";
        HttpUtil.post(this, params, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dissmissProgressDialog();
                // Nothing was added: the indicators stop, and a failed load-more's page is asked
                // again by the next one.
                if (m_nCurrentPage > 1) m_nCurrentPage--;
                onLoad();
                Toast.makeText(CommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                dissmissProgressDialog();
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                // Runs before any list change, for an unparsable response or any non-OK code.
                // Example: a load-more moves the page from 1 to 2, the server rejects it, the page
                // goes back to 1, and the next load-more asks for page 2 again.
                if (bean == null || bean.getCode() != HttpUtil.HTTP_BACK_CODE_OK) {
                    // As in onError: nothing was added.
                    if (m_nCurrentPage > 1) m_nCurrentPage--;
                    onLoad();
                }
                if (bean == null) {
                    Toast.makeText(CommunityAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (bean.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_OK:
                        PrecinctSearchBean psBean = GsonUtil.getModle(response, PrecinctSearchBean.class);
                        if(psBean != null) {
                            // Page 1 starts a fresh list; later pages append to the current one.
                            if (m_nCurrentPage == 1) {
                                mListSearch = new ArrayList<MyCommunityBean>();
                            }
                            List<MyCommunityBean> temp = psBean.getData().getDataList();
                            if(temp != null) {
                                mListSearch.addAll(temp);
                                // Exactly 10 results keep load-more on. Any other count, e.g. 7,
                                // turns it off, as that page is treated as the last.
                                if (temp.size() == 10) {
                                    lv_search_xianshi.setPullLoadEnable(true);
                                } else {
                                    lv_search_xianshi.setPullLoadEnable(false);
                                }
                            }
                            // Stops whichever indicator, refresh or load-more, started this
                            // request.
                            onLoad();

                            // Page 1 needs a new adapter because mListSearch is a new object;
                            // later pages added to the same list, so notifying the existing
                            // adapter is enough.
                            if (m_nCurrentPage == 1) {
                                mAdapterSearch = new NearbyCommunityAdapter(CommunityAty.this, mListSearch);
                                lv_search_xianshi.setAdapter(mAdapterSearch);

                                lv_search_xianshi.setVisibility(View.VISIBLE);
                                ll_near_community.setVisibility(View.GONE);
                                ll_my_community.setVisibility(View.GONE);
                            } else {
                                mAdapterSearch.notifyDataSetChanged();
                            }

                            // The tip shows when the accumulated result list is empty, which after
                            // a load-more can only happen if page 1 was empty too.
                            if (mListSearch.size() == 0) {
                                findViewById(R.id.txt_tip).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.txt_tip).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                        CommonUtil.exitLogin(CommunityAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        break;
                    default:
                        Toast.makeText(CommunityAty.this, bean.getMsg() + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityAty.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the client is destroyed, so no fix reaches this
        // activity afterwards.
        mlocationClient.unRegisterLocationListener(this);
        mlocationClient.onDestroy();
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix. The coordinates are stored as decimal strings, e.g.
        // latitude 31.2 becomes "31.2".
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mCity = aMapLocation.getCity();
            mLat = String.valueOf(aMapLocation.getLatitude());
            mLon = String.valueOf(aMapLocation.getLongitude());
            if(needRefresh) {
                needRefresh = false;

                getCommunitys(mCity, mLat, mLon);
            }
        } else if (aMapLocation != null) {
            String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            Log.e("AmapErr",errText);
        }
    }

    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 2 * 1000 = 2000 milliseconds.
        mLocationOption.setInterval(2 * 1000);
        //设置单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // Each call yields one onLocationChanged callback for this once-only option.
        mlocationClient.startLocation();
    }

    private void requestPermission(String permission){
        // Runtime permissions exist only from API 23 (M); on older versions the manifest grant
        // applies and nothing is requested. The request code 0 is not checked in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission},0);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array is treated as denied. The only reaction to denial is the toast.
        // Location was already started in initData, and failed without the permission: a grant
        // starts it again.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,getString(R.string.app_permission_deny_gps),Toast.LENGTH_LONG).show();
            return;
        }
        // If the first fix failed, needRefresh is still true, so the fix started here loads the
        // community lists.
        mlocationClient.startLocation();
    }

    @Override
    public void onRefresh() {
        // A refresh re-runs page 1 with whatever the field holds now, not necessarily the text of
        // the last search.
        m_nCurrentPage = 1;

        searchText = ((SearchClearEditText) findViewById(R.id.et_clear));
        keyWord = AMapUtil.checkEditText(searchText);
        if ("".equals(keyWord)) {
            ToastUtil.show(CommunityAty.this, "请输入搜索关键字");
            // With no request sent, the refresh indicator has to be stopped here.
            onLoad();
        } else {
            showProgressDialog();
            doSearchQuery(keyWord,mCity, mLat, mLon);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, and the callbacks take it back down by one if
        // the request fails.
        m_nCurrentPage ++;

        searchText = ((SearchClearEditText) findViewById(R.id.et_clear));
        keyWord = AMapUtil.checkEditText(searchText);
        if ("".equals(keyWord)) {
            ToastUtil.show(CommunityAty.this, "请输入搜索关键字");
            onLoad();
        } else {
            showProgressDialog();
            doSearchQuery(keyWord,mCity, mLat, mLon);
        }
    }

    /**
     * Stops both indicators, since a callback cannot tell whether a refresh or a load-more started
     * the request.
     */
    private void onLoad() {
        lv_search_xianshi.stopRefresh();
        lv_search_xianshi.stopLoadMore();
    }
}
