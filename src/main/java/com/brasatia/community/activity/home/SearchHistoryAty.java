/*
 * Lets the user pick a parking lot either by running a paged AMap POI keyword search or by tapping
 * a locally stored history entry, and hands the choice back to the caller through setResult(1012).
 * A search starts from the keyboard's search key in searchButton, builds a 20-item query in
 * doSearchQuery, and fills sea_data in onPoiSearched. Scrolling to the bottom of the result list
 * calls nextButton through the scroll callback to fetch the next page. History rows live in a
 * FinalDb table of SearchShowBean, are written on selection, read newest-first and capped at ten.
 */
package com.brasatia.community.activity.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brasatia.community.R;
import com.brasatia.community.utils.AMapUtil;
import com.brasatia.community.adapter.SearchHistoryAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.bean.SearchShowBean;
import com.brasatia.community.helper.DBHelper;
import com.brasatia.community.utils.SearchClearEditText;
import com.brasatia.community.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class SearchHistoryAty extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener, AbsListView.OnScrollListener, MyPullUpListViewCallBack {
    private ListView lv_search_history;
    private ListView lv_search_xianshi;
    private SearchClearEditText clear_et;
    private SearchClearEditText searchText;
    private ImageView clear_search_history_btn;
    private RelativeLayout rl_clear_history;
    private ImageButton ib_back_normal;
    private ImageButton m_imgbtnLeft, m_imgbtnRight;            //获得左右按钮
    private TextView m_txtvTitle;
    private MyPullUpListViewCallBack myPullUpListViewCallBack;

    /**
     * Backs the POI result list; each onPoiSearched call appends to it, so earlier pages stay in
     * place while later ones are added.
     */
    private List<SearchShowBean> sea_data;
    /**
     * Backs the history list; deleteHistory clears it in place so the adapter built on it sees the
     * change.
     */
    private List<SearchShowBean> his_data;

    private SearchHistoryAdapter point_adapter;
    private SearchHistoryAdapter his_adapter;
    private TextView txt_no_search;
    private TextView txtv_cancel;
    private Context context;
    private View footerView = null;
    private FinalDb dbHelper;
    // 声明Handler
    private Handler handler = new Handler() {
        // On message 1, reloads at most ten rows from the database and passes them to the history
        // adapter.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 刷新数据
                    his_adapter.refresh(queryHistoryData());
                    break;
                default:
                    break;
            }

        }

        ;
    };
    /**
     * Stays empty until a search runs, so a history pick made before any search returns an empty
     * keyword.
     */
    private String keyWord = "";
    private ProgressDialog progDialog = null;

    private PoiResult poiResult; // poi返回的结果
    /**
     * Compared against the result's page count in nextButton and reset to 0 by each new search.
     */
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Kept so onPoiSearched can match a result to the current search and nextButton can move the
     * same query to another page.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索

    /**
     * Written by onScroll.
     */
    private int firstVisibleItem;
    private String editCity;

    /**
     * 显示列表字符串
     */
    static List<String> list = new ArrayList<String>();

    /**
     * activity 创建方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_history);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setMyPullUpListViewCallBack(this);
        // dbHelper and rl_clear_history must be assigned before queryHistoryData runs below,
        // because that method reads the first and may hide the second.
        txt_no_search = (TextView) findViewById(R.id.txt_no_search);
        txtv_cancel = (TextView) findViewById(R.id.txtv_cancel);
        sea_data = new ArrayList<SearchShowBean>();
        point_adapter = new SearchHistoryAdapter(sea_data, this);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("选择停车场");
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        clear_et = (SearchClearEditText) findViewById(R.id.et_clear);
        clear_search_history_btn = (ImageView) findViewById(R.id.clear_search_history_btn);
        rl_clear_history = (RelativeLayout) findViewById(R.id.rl_clear_history);
        lv_search_xianshi = (ListView) findViewById(R.id.search_xianshi_lv);
        lv_search_history = (ListView) findViewById(R.id.search_history_lv);
        dbHelper = DBHelper.getInstance(getApplicationContext());
        his_data = queryHistoryData();
        his_adapter = new SearchHistoryAdapter(his_data, this);
        lv_search_history.setAdapter(his_adapter);

        clear_search_history_btn.setOnClickListener(this);
        lv_search_history.setOnItemClickListener(this);
        lv_search_xianshi.setOnItemClickListener(this);

        editCity = getIntent().getStringExtra("cityLocation");
        if (editCity == null) {
            editCity = "";
        }
        Log.i("cityLocation", editCity);
        //soft键盘搜索
        clear_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //判断输入法的回车键点击
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clearing here, before the new search, keeps old results from mixing with the
                    // new ones, since onPoiSearched only appends.
                    if (sea_data.size() > 0) {
                        sea_data.clear();//对于重复搜索先清空内容
                        point_adapter.notifyDataSetChanged();
                    }
                    searchButton();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }

        });
        clear_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtv_cancel.setVisibility(View.VISIBLE);
            }
        });
        // Pre-fills the search box with a name the caller may pass in.
        clear_et.setText(getIntent().getStringExtra("searchParkName"));
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				finish();
            }
        });
        txtv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the history view and shows the clear bar only when at least one
                // history row exists.
                clear_et.setText("");
                txtv_cancel.setVisibility(View.GONE);
                lv_search_xianshi.setVisibility(View.INVISIBLE);
                if (his_data.size() > 0) {
                    rl_clear_history.setVisibility(View.VISIBLE);
                }else {
                    rl_clear_history.setVisibility(View.INVISIBLE);
                }
                lv_search_history.setVisibility(View.VISIBLE);
                txt_no_search.setVisibility(View.INVISIBLE);
            }
        });

        lv_search_xianshi.setOnScrollListener(this);
        // The footer carries the load-more text; it is added before the adapter is set, which
        // older ListView versions require.
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.listview_loadbar, null);
        }
        lv_search_xianshi.addFooterView(footerView);
        lv_search_xianshi.setAdapter(point_adapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击清除所有历史记录
            case R.id.clear_search_history_btn:
                deleteHistory();
                break;
            default:
                break;
        }
    }


    /**
     * Builds one toast listing each suggested city's name, city code and ad code, one line per
     * city.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:" + cities.get(i).getCityCode()
                    + "城市编码:" + cities.get(i).getAdCode() + "\n";
        }
        ToastUtil.show(this, infomation);

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Each call starts over at page 0, restores the footer text to load-more, and makes a new
        // PoiSearch bound to the new query.
        showProgressDialog();// 显示进度框
        currentPage = 0;
        ((TextView) footerView.findViewById(R.id.load)).setText("加载更多");
        query = new PoiSearch.Query(keyWord, "", editCity);//第一个参数表示搜索字符串，第二个参数表示poi类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is created once and reused; it cannot be cancelled, so it stays until
        // onPoiSearched dismisses it.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 点击搜索按钮
     */
    public void searchButton() {
        // Reads the keyword again from the edit text on every call and stores it in keyWord, which
        // doSearchQuery and the progress message both use.
        searchText = (SearchClearEditText) findViewById(R.id.et_clear);
        keyWord = AMapUtil.checkEditText(searchText);
        // An empty keyword only shows a toast; no query is built.
        if ("".equals(keyWord)) {
            ToastUtil.show(SearchHistoryAty.this, "请输入搜索关键字");
            return;
        } else {
            doSearchQuery();
        }
    }

    /**
     * 点击下一页按钮
     */
    public void nextButton() {
        // Does nothing until a first page has arrived. With a page count of 3, calls at page 0 and
        // 1 fetch pages 1 and 2; at page 2 the check 2 > 2 fails and the footer reads no-more.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);// 设置查后一页
                // Reuses the same query object, so the page result passes the query match in
                // onPoiSearched and its items are appended.
                poiSearch.searchPOIAsyn();
            } else {
                TextView text = (TextView) footerView.findViewById(R.id.load);
                text.setText("没有更多");
            }
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The dialog is dismissed before any branch, so a failed or stale result still releases
        // the screen.
        dissmissProgressDialog();// 隐藏对话框
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Drops results whose query is not the current one.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

						// Each item becomes a bean carrying latitude, longitude and title; then
						// the result list is shown and the history list, clear bar and no-result
						// text are hidden.
						if (poiItems != null && poiItems.size() > 0) {
						for(PoiItem poiitem : poiItems){
                                SearchShowBean bean = new SearchShowBean();
                                bean.setLatitude(poiitem.getLatLonPoint().getLatitude());
                                bean.setLongitude(poiitem.getLatLonPoint().getLongitude());
                                bean.setName(poiitem.getTitle());
                                sea_data.add(bean);
						}
                        point_adapter.notifyDataSetChanged();

                            lv_search_xianshi.setVisibility(View.VISIBLE);
                            lv_search_history.setVisibility(View.GONE);
                            rl_clear_history.setVisibility(View.GONE);
                            txt_no_search.setVisibility(View.GONE);

                    } else {
                        // An empty page hides both lists and shows the no-result text.
                        lv_search_history.setVisibility(View.GONE);
                        lv_search_xianshi.setVisibility(View.GONE);
                        rl_clear_history.setVisibility(View.GONE);
                        txt_no_search.setVisibility(View.VISIBLE);

                    }
                }
            } else {
                lv_search_history.setVisibility(View.GONE);
                lv_search_xianshi.setVisibility(View.GONE);
                rl_clear_history.setVisibility(View.GONE);
                txt_no_search.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-success code only shows a toast and leaves the visible lists as they were.
            ToastUtil.show(SearchHistoryAty.this, "地图信息获取失败");
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 删除历史记录
     */
    private void deleteHistory() {
        // Removes every stored history row, then empties the in-memory list and hides the clear
        // bar.
        dbHelper.deleteAll(SearchShowBean.class);
        his_data.clear();
        his_adapter.notifyDataSetChanged();
        rl_clear_history.setVisibility(View.GONE);
    }


    /**
     * 插入历史记录
     */
    private void insertHistory(SearchShowBean search) {
        // Any existing rows with the same name are deleted before saving, so a name is stored
        // once; the query returns at most ten matches, enough to tell whether any exist.
        String searchName = escapeSql(search.getName());
        List<DbModel> userList = dbHelper.findDbModelListBySQL("select * from SearchShowBean where name='" + searchName + "'" + " limit 10");
        if (userList.size() == 0) {
            dbHelper.save(search);
            Log.i("create", "数据库表history数据插入成功");
        } else {
            dbHelper.deleteByWhere(SearchShowBean.class, "name='" + searchName + "'");
            dbHelper.save(search);
        }
    }

    /**
     * 转义单引号，避免名称中的引号破坏SQL语句
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the name stays inside the quoted SQL literal, for example
        // A'B becomes A''B; null passes through.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 查询历史记录，最多返回10条
     */
    private List<SearchShowBean> queryHistoryData() {
        // Rows come back newest id first. Up to ten rows the database list itself is returned;
        // with 15 rows the ids 15 down to 6 are copied into a new list.
        List<SearchShowBean> his_list = dbHelper.findAll(SearchShowBean.class, "id desc");
        List<SearchShowBean> searchBean = new ArrayList<>();
        if (his_list != null && his_list.size() > 0) {
            if (his_list.size() <= 10) {
                return his_list;
            }
            for (int i = 0; i < 10; i++) {
                searchBean.add(his_list.get(i));
            }
        }
            // No stored rows hides the clear bar.
            if (his_list.size() == 0) {
                rl_clear_history.setVisibility(View.GONE);
            }
            return searchBean;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first back press finishes; repeated key events fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;

    }

    /**
     * 选择地址之后把搜索关键字和整个POI作为结果返回
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.search_xianshi_lv:
                // The footer sits at position sea_data.size(), so this check keeps a tap on the
                // load bar from selecting anything.
                if (position < sea_data.size()) {
                    // Records the pick in history, then returns the keyword and the chosen bean
                    // with result code 1012.
                    insertHistory(sea_data.get(position));

                    Intent intent = new Intent(this, AmapAty.class);

                    intent.putExtra("pointName", keyWord);//返回搜索关键字

                    intent.putExtra("point", sea_data.get(position));//返回选中的停车场的信息

                    setResult(1012, intent);
                    finish();
                }
                break;
            case R.id.search_history_lv:

                // keyWord holds the last search made in this screen, or an empty string if none
                // ran.
                Intent intentHistory = new Intent(this, AmapAty.class);
                intentHistory.putExtra("pointName", keyWord);
                intentHistory.putExtra("point", his_data.get(position));

                //把点击过的记录移到最上面
				dbHelper.deleteByWhere(SearchShowBean.class, "name='" + escapeSql(his_data.get(position).getName()) + "'");
				// The row is deleted by name and saved again, so only one row with that name
				// remains.
				dbHelper.save(his_data.get(position));

                setResult(1012, intentHistory);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void processingLogic() {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Fires only once scrolling stops with the last row, the footer included, on screen; the
        // callback is this activity, so this reaches nextButton.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            /** 停止滚动且滚到底部时加载下一页 **/
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1)
                myPullUpListViewCallBack.scrollBottomState();

        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;

        // 所有条目都可见时隐藏加载条
        if (footerView != null) {
            // When every row fits on screen, for example five results plus the footer, the load
            // bar is hidden.
            if (visibleItemCount == totalItemCount) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 添加滑动到底部监听
     */
    public void setMyPullUpListViewCallBack(MyPullUpListViewCallBack myPullUpListViewCallBack) {
        // Set to this activity in initView; onScrollStateChanged uses it to report the bottom.
        this.myPullUpListViewCallBack = myPullUpListViewCallBack;
    }

    @Override
    public void scrollBottomState() {
        nextButton();
    }


}
