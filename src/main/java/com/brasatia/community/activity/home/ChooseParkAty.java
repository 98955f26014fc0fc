/*
 * Lets the user pick a parking lot. It first loads nearby lots from the server for the location
 * passed in the Intent, then lets the user search place names with AMap POI search or reuse up to
 * ten saved searches kept in a local FinalDb table. Picking a place reloads the lot list around
 * that place's coordinates. The screen switches between three lists: the refreshable lot list, the
 * history list with its clear bar, and the POI result list. initData must run before initView,
 * because initView binds mAdapter and point_adapter, which initData creates. The map button
 * returns the picked place to the caller with result code 1013.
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
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.brasatia.community.R;
import com.brasatia.community.adapter.ParkAdapter;
import com.brasatia.community.adapter.SearchHistoryAdapter;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ParkDetailBean;
import com.brasatia.community.bean.ParkListBean;
import com.brasatia.community.bean.SearchShowBean;
import com.brasatia.community.helper.DBHelper;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.AMapUtil;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SearchClearEditText;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.brasatia.community.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import okhttp3.Call;

/**
 * 选择停车场界面
 */
public class ChooseParkAty extends BaseActivity implements
		RefreshListView.OnBaiduRefreshListener,
		AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener,
		AbsListView.OnScrollListener, MyPullUpListViewCallBack {
	/**
	 * Refers to the same et_clear view as clear_et; it is looked up again each time searchButton
	 * runs.
	 */
	private SearchClearEditText searchText;
	SearchClearEditText clear_et;
	/**
	 * The only message code mHandler acts on; it is sent after a pull-to-refresh reload starts.
	 */
	private static final int REFRESH_COMPLETE = 0;
	// 创建数据库
	private FinalDb dbHelper;
	// 返回
	private ImageButton m_imgbtnLeft;
	// 查看地图
	private ImageButton m_imgbtnRight;
	private ImageButton ib_back_normal;
	private ImageView clear_search_history_btn;
	private TextView m_txtvTitle;
	// 取消
	private TextView txtv_cancel;
	// 对应的listview
	private ListView lv_search_history;
	/**
	 * Shows POI search results; it carries a footer view, so its positions run one past sea_data.
	 */
	private ListView lv_search_xianshi;
	/**
	 * Filled by onPoiSearched, which appends each page, and emptied before each keyboard-triggered
	 * search.
	 */
	private List<SearchShowBean> sea_data;
	private SearchHistoryAdapter point_adapter;
	// 展示历史搜索信息，以及对应的adapter和数据源
	private List<SearchShowBean> his_data;
	private SearchHistoryAdapter his_adapter;
	// 右上角
	private TextView mTxtvRight;
	// 数据相关内容
	private RefreshListView refreshListView;
	private RelativeLayout rl_clear_history;
	/**
	 * Page of the nearby-lot request; getParkList(1) resets it to 1, and it decides whether a
	 * reply replaces mList.
	 */
	private int mPage = 1;
	/**
	 * Same role as mPage, but for searchPark requests around a picked place.
	 */
	private int pageSearchNum = 1;
	private ParkAdapter mAdapter;
	/**
	 * Backs mAdapter; replies from both getParkList and searchPark write into it.
	 */
	private List<ParkDetailBean> mList;
	/**
	 * city, latitude and longitude come from the Intent and may be null, in which case initData
	 * sends no initial request.
	 */
	private String city = "";
	private String latitude = "";
	private String longitude = "";
	/**
	 * Coordinates of the last picked place, kept as strings because they go straight into request
	 * parameters.
	 */
	private String searchLatitude = "";
	private String searchLongitude = "";
	/**
	 * Read again from the Intent on every getParkList call to choose the endpoint.
	 */
	private String ShowLimit = "";
	private String searchParkName;
	/**
	 * Last place picked from history or search results; while it is null, the map button just
	 * finishes without a result.
	 */
	private SearchShowBean searchShowBean;
	private TextView loadMore;
	// 上拉加载更多的footer
	private View footerView = null;
	private int firstVisibleItem;
	private Context context;
	/**
	 * Set to this activity in initData, so reaching the bottom of the POI list calls
	 * scrollBottomState and fetches the next page.
	 */
	private MyPullUpListViewCallBack myPullUpListViewCallBack;
	/**
	 * Text restored into the search box on cancel; it starts as the Intent's searchParkName and
	 * follows each pick.
	 */
	private String hisParkName = "";

	/**
	 * Created on the main thread with the default looper, so handleMessage runs on the UI thread;
	 * REFRESH_COMPLETE ends the refresh animation, scrolls to the top and redraws the lot list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 首页停车场刷新
			case REFRESH_COMPLETE:
				refreshListView.setOnRefreshComplete();
				refreshListView.setSelection(0);
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	// 地图参数
	private PoiResult poiResult;
	// 用于搜索信息提示
	private String keyWord = "";
	private PoiSearch poiSearch;
	private ProgressDialog progDialog = null;// 搜索时进度条
	private PoiSearch.Query query;// Poi查询条件类
	private String editCity;// 要输入的城市名字或者城市区号
	private int currentPage = 0;// 当前页面，从0开始计数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choose_park);
		ActivityCollector.addOrderActivity(ChooseParkAty.this);
	}

	@Override
	public void initData() {
		setMyPullUpListViewCallBack(this);
		loadMore = (TextView) findViewById(R.id.load);
		//获取城市地理位置地址
		city = getIntent().getStringExtra("cityLocation");
		//获取所在经纬度地址  纬度
		latitude = getIntent().getStringExtra("latitude");
		//获取所在经纬度地址 经度
		longitude = getIntent().getStringExtra("longitude");
		searchParkName = getIntent().getStringExtra("searchParkName");
		hisParkName = searchParkName;
		mList = new ArrayList<ParkDetailBean>();
		// If any location extra is missing, no request is sent and the empty-data label is shown
		// instead.
		if (city == null || latitude == null || longitude == null) {
			loadMore.setVisibility(View.VISIBLE);
		} else {
			getParkList(1);
		}
		mAdapter = new ParkAdapter(this, mList);
		sea_data = new ArrayList<SearchShowBean>();
		// point_adapter wraps sea_data itself, so changes to sea_data appear after
		// notifyDataSetChanged.
		point_adapter = new SearchHistoryAdapter(sea_data, ChooseParkAty.this);
	}

	@Override
	public void initView() {
		// The database holds SearchShowBean rows that serve as search history.
		dbHelper = DBHelper.getInstance(getApplicationContext());
		txtv_cancel = (TextView) findViewById(R.id.txtv_cancel);
		lv_search_history = (ListView) findViewById(R.id.search_park_history_lv);
		clear_search_history_btn = (ImageView) findViewById(R.id.clear_search_history_btn);
		rl_clear_history = (RelativeLayout) findViewById(R.id.rl_clear_history);
		// 右上角查看地图
		m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
		m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
		m_imgbtnRight.setBackgroundResource(R.drawable.img_back_map);
		mTxtvRight = (TextView) findViewById(R.id.txtv_right);
		m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
		m_txtvTitle.setText("选择停车场");
		refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
		// 绑定ListAdapter
		refreshListView.setAdapter(mAdapter);
		// 下拉刷新接口
		refreshListView.setOnRefreshListener(this);
		refreshListView.setSelection(0);
		// 判断没有数据的时候
		loadMore = (TextView) findViewById(R.id.load);
		// 地图搜索的城市
		if (getIntent().getStringExtra("cityLocation") == null) {
			editCity = "";
		} else {
			editCity = getIntent().getStringExtra("cityLocation");
		}
		Log.i("cityLocation", editCity);
		lv_search_xianshi = (ListView) findViewById(R.id.search_xianshi_lv);
		clear_et = (SearchClearEditText) findViewById(R.id.et_clear);
		clear_et.setText(searchParkName);
		// On the keyboard search action, the previous results are cleared before searching,
		// because onPoiSearched only appends; returning false leaves the default editor handling
		// in place.
		clear_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (sea_data.size() > 0) {
						sea_data.clear();
						point_adapter.notifyDataSetChanged();
					}
					searchButton();
				}
				return false;
			}
		});
		lv_search_xianshi.setOnItemClickListener(this);
		lv_search_xianshi.setOnScrollListener(this);
		lv_search_xianshi.setFooterDividersEnabled(false);
		// The footer is inflated once; its load text is reset in doSearchQuery and set to no-more
		// in nextButton.
		if (footerView == null) {
			footerView = LayoutInflater.from(this).inflate(
					R.layout.listview_loadbar, null);
		}
		// The footer is added before setAdapter, which older Android versions require for footers
		// to appear.
		lv_search_xianshi.addFooterView(footerView);
		lv_search_xianshi.setAdapter(point_adapter);
		// History starts hidden; both lists use this activity as their item listener, and
		// onItemClick tells them apart by view id.
		rl_clear_history.setVisibility(View.GONE);
		lv_search_history.setVisibility(View.GONE);
		his_data = new ArrayList<SearchShowBean>();
		his_adapter = new SearchHistoryAdapter(his_data, ChooseParkAty.this);
		lv_search_history.setAdapter(his_adapter);
		lv_search_history.setOnItemClickListener(this);

	}

	// 查询历史记录
	private List<SearchShowBean> queryHistoryData() {
		// Rows come newest first by id, and at most ten are returned: with 15 rows, the ten with
		// the highest ids are kept; with exactly ten or fewer, the database list is returned as
		// is.
		List<SearchShowBean> his_list = dbHelper.findAll(SearchShowBean.class,
				"id desc");
		List<SearchShowBean> searchBean = new ArrayList<SearchShowBean>();
		if (his_list != null && his_list.size() > 0) {
			if (his_list.size() <= 10) {
				return his_list;
			} else {
				for (int i = 0; i < 10; i++) {
					searchBean.add(his_list.get(i));
				}
			}
		}
		// An empty table hides the clear-history bar, and an empty list is returned.
		if (his_list.size() == 0) {
			rl_clear_history.setVisibility(View.GONE);
		}
		return searchBean;
	}

	// 删除历史记录
	private void deleteHistory() {
		// Removes every history row, then empties the adapter so the visible list matches the
		// table.
		dbHelper.deleteAll(SearchShowBean.class);
		his_adapter.clear();
		rl_clear_history.setVisibility(View.GONE);
	}

	// 转义单引号，避免拼接到SQL中出错
	private static String escapeSql(String value) {
		// Doubles each single quote so names can be placed inside quoted SQL literals, e.g. Joe's
		// becomes Joe''s.
		return value == null ? null : value.replace("'", "''");
	}

	// 更新历史记录信息
	private void insertHistory(SearchShowBean history) {
		String searchName = history.getName();
		// Looks for rows with the same name; if any exist, they are all deleted before saving, so
		// after this call exactly one row per name remains for this entry.
		List<DbModel> userList = dbHelper
				.findDbModelListBySQL("select * from SearchShowBean where name='"
						+ escapeSql(searchName) + "' limit 10");
		if (userList.size() == 0) {
			dbHelper.save(history);
			Log.i("create", "数据库表history数据插入成功");
		} else {

			dbHelper.deleteByWhere(SearchShowBean.class, "name='"
					+ escapeSql(searchName) + "'");
			dbHelper.save(history);
		}
	}

	// 刷新
	@Override
	public void onRefresh() {

		// Waits one second, then reloads page 1; REFRESH_COMPLETE is sent right after the request
		// starts, not when its reply arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				getParkList(1);
				mHandler.sendEmptyMessage(REFRESH_COMPLETE);
			}
		}, 1000);
	}

	/**
	 * Posts page pageNum of nearby lots for the intent's city and position; a pageNum of 1 resets
	 * mPage, so the reply replaces mList.
	 */
	public void getParkList(int pageNum) {
		if (pageNum == 1) {
			mPage = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageNum + "");
		params.put("city", city);
		params.put("userLocationLongitude", longitude);
		params.put("userLocationLatitude", latitude);
		// userId is sent only when the stored user_id is at least 1; when nothing is stored, the
		// default of -1 leaves it out.
		if ((Integer) SharePreferenceUtil.get(this, "user_id", -1) >= 1) {
			params.put("userId", String.valueOf(SharePreferenceUtil.get(this,
					"user_id", -1)));
		}
		ShowLimit = getIntent().getStringExtra("ShowLimit");
		String url = null;
		// The value "1" selects the full list endpoint; any other value, or none, selects the
		// limited-range one.
		if ("1".equals(ShowLimit)) {
			url = "http://service.example/o2o_app/ParkLotManage/GetParkLotList";
		} else {
			url = "http://service.example/o2o_app/ParkLotManage/GetParkLostListLimitRange";
		}
		HttpUtil.post(ChooseParkAty.this, params, url, new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(ChooseParkAty.this, "服务器连接超时",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String response, int id) {
				// The reply is parsed twice: first as Bean_S_Base for the code and message, then
				// as ParkListBean for the lot data.
				Bean_S_Base bean = GsonUtil.getModle(response,
						Bean_S_Base.class);

				switch (bean.getCode()) {
				case HttpUtil.HTTP_BACK_CODE_OK:
					ParkListBean parkListBean = GsonUtil.getModle(response,
							ParkListBean.class);
					if (parkListBean != null) {
						if (mPage == 1) {
							mList.clear();
						} else {// 加载更多时删除最后一条
							mList.remove(mList.size() - 1);
						}
						// 填充数据
						mList.addAll(parkListBean.getData().getDataList());
						if (parkListBean.getData().getPageInfo() != null) {
							if (parkListBean.getData().getPageInfo()
									.getTotalPage() < mPage) {
								mPage++;
							}
						}
						// An empty page shows the empty-data label; otherwise the label is hidden.
						if (parkListBean.getData().getDataList().size() == 0) {
							loadMore.setVisibility(View.VISIBLE);
						} else {
							loadMore.setVisibility(View.INVISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ChooseParkAty.this, bean.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				// A login-failure code is handed to CommonUtil.exitLogin with that same code.
				case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
					// 跳转登录
					CommonUtil.exitLogin(ChooseParkAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
					break;
				default:
					Toast.makeText(ChooseParkAty.this, bean.getMsg()
							+ "", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
	}

	@Override
	public void processingLogic() {
		// Back logs an analytics event and closes the screen without setting a result.
		m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ChooseParkAty.this, "tingche_l_back");
				finish();
			}
		});
		m_imgbtnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(ChooseParkAty.this, "tingche_l_map");
				// With a picked place, keyWord and the place are returned under result code 1013;
				// setResult delivers the Intent to whichever activity started this one for a
				// result, whatever class the Intent names.
				if (searchShowBean == null) {
					finish();
				} else {
					Intent intent = new Intent(ChooseParkAty.this,
							AmapAty.class);
					intent.putExtra("pointName", keyWord);
					intent.putExtra("point", searchShowBean);
					setResult(1013, intent);
					finish();
				}
			}
		});
		clear_search_history_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteHistory();
			}
		});
		// Tapping the search box enters history mode: it reloads up to ten saved entries and hides
		// the POI results and lot list.
		clear_et.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtv_cancel.setVisibility(View.VISIBLE);
				if (his_data.size() > 0) {
					his_data.clear();
				}
				rl_clear_history.setVisibility(View.VISIBLE);
				lv_search_history.setVisibility(View.VISIBLE);
				lv_search_xianshi.setVisibility(View.INVISIBLE);
				loadMore.setVisibility(View.INVISIBLE);
				his_data.addAll(queryHistoryData());
				his_adapter.notifyDataSetChanged();
				refreshListView.setVisibility(View.GONE);
			}
		});
		// Cancel returns to lot-list mode and restores hisParkName in the box; the empty-data
		// label shows only when mList is empty.
		txtv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtv_cancel.setVisibility(View.GONE);
				rl_clear_history.setVisibility(View.GONE);
				lv_search_history.setVisibility(View.GONE);
				lv_search_xianshi.setVisibility(View.GONE);
				refreshListView.setVisibility(View.VISIBLE);
				clear_et.setText(hisParkName);
				if (mList.size() > 0) {
					loadMore.setVisibility(View.INVISIBLE);
				} else {
					loadMore.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 输出推荐城市的信息
	 */
	private void showSuggestCity(List<SuggestionCity> cities) {
		// Builds one toast text with each suggested city's name, city code and ad code on its own
		// line.
		String infomation = "推荐城市\n";
		for (int i = 0; i < cities.size(); i++) {
			infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
					+ cities.get(i).getCityCode() + "城市编码:"
					+ cities.get(i).getAdCode() + "\n";
		}
		ToastUtil.show(ChooseParkAty.this, infomation);

	}

	/**
	 * 开始进行poi搜索
	 */
	protected void doSearchQuery() {
		// Each call starts a fresh search: page 0, footer text reset, 20 items per page, and a new
		// PoiSearch; the reply arrives in onPoiSearched.
		showProgressDialog();// 显示进度框
		currentPage = 0;
		((TextView) footerView.findViewById(R.id.load)).setText("加载更多");
		query = new PoiSearch.Query(keyWord, "", editCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// One dialog is created and reused; it cannot be cancelled, so it stays until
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
	 * 隐藏进度条对话框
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
		MobclickAgent.onEvent(this, "tingche_l_sousuo");
		searchText = (SearchClearEditText) findViewById(R.id.et_clear);
		// If the box yields an empty keyword, a prompt is shown and no search runs.
		keyWord = AMapUtil.checkEditText(searchText);
		if ("".equals(keyWord)) {
			ToastUtil.show(ChooseParkAty.this, "请输入搜索关键字");
		} else {
			doSearchQuery();
		}

	}

	/**
	 * 下一页按钮
	 */
	public void nextButton() {
		// Paging works only after a search has produced a result. Pages count from 0: with a page
		// count of 3 and currentPage 1, page 2 is requested; at page 2 the footer shows no-more.
		if (query != null && poiSearch != null && poiResult != null) {
			if (poiResult.getPageCount() - 1 > currentPage) {
				currentPage++;
				query.setPageNum(currentPage);// 设置获取第Page+1页
				// The same query object is reused with a new page number, so its reply passes the
				// equality check in onPoiSearched and is appended.
				poiSearch.searchPOIAsyn();
			} else {
				TextView footerTxtv = (TextView) footerView
						.findViewById(R.id.load);
				footerTxtv.setText("没有更多");
			}
		}
	}

	/**
	 * POI地点搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();// 隐藏对话框
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Replies to an earlier query that a newer doSearchQuery has replaced are dropped.
				if (result.getQuery().equals(query)) { // 是否是同一条

					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					poiResult.getSearchSuggestionCitys();
					if (poiItems != null && poiItems.size() > 0) {
						// Each POI becomes a SearchShowBean with title and coordinates; pages
						// build up in sea_data, and the POI list replaces the other two views.
						for (PoiItem poiitem : poiItems) {
							SearchShowBean bean = new SearchShowBean();
							bean.setLatitude(poiitem.getLatLonPoint()
									.getLatitude());
							bean.setLongitude(poiitem.getLatLonPoint()
									.getLongitude());
							bean.setName(poiitem.getTitle());
							sea_data.add(bean);
						}
						point_adapter.notifyDataSetChanged();
						lv_search_xianshi.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
						lv_search_history.setVisibility(View.GONE);
						rl_clear_history.setVisibility(View.GONE);
					} else {
						ToastUtil.show(ChooseParkAty.this, R.string.no_result);
					}
				}
			} else {
				ToastUtil.show(ChooseParkAty.this, R.string.no_result);
			}
		} else {
			// Any non-success code from AMap lands here.
			ToastUtil.show(ChooseParkAty.this, "地图信息获取失败");
		}
	}

	/**
	 * Empty, because this activity only runs keyword list searches through searchPOIAsyn.
	 */
	@Override
	public void onPoiItemSearched(PoiItem poiItem, int code) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both lists send clicks here; the parent's view id selects history or POI handling.
		switch (parent.getId()) {
		case R.id.search_park_history_lv:
			txtv_cancel.setVisibility(View.GONE);
			// History has no header or footer, so position indexes his_data directly.
			searchShowBean = his_data.get(position);
			searchLatitude = String.valueOf(his_data.get(position).getLatitude());
			searchLongitude = String
					.valueOf(his_data.get(position).getLongitude());
			// The tapped entry is deleted by name and saved again, so only one row for that name
			// remains.
			dbHelper.deleteByWhere(SearchShowBean.class, "name='"
					+ escapeSql(his_data.get(position).getName()) + "'");
			dbHelper.save(his_data.get(position));
			hisParkName = his_data.get(position).getName().toString();
			clear_et.setText(his_data.get(position).getName().toString());
			lv_search_history.setVisibility(View.GONE);
			rl_clear_history.setVisibility(View.GONE);
			// Loads the first page of lots around the chosen history entry.
			searchPark(searchLatitude, searchLongitude, 1);
			break;
		case R.id.search_xianshi_lv:
			txtv_cancel.setVisibility(View.GONE);
			// The footer sits at position sea_data.size(): with 20 results, tapping position 20
			// hits the footer and is skipped.
			if (position < sea_data.size()) {
				// The chosen result is saved to history before its lots are loaded.
				insertHistory(sea_data.get(position));
				searchShowBean = sea_data.get(position);
				hisParkName = sea_data.get(position).getName().toString();
				clear_et.setText(sea_data.get(position).getName().toString());
				searchLatitude = String.valueOf(sea_data.get(position).getLatitude());
				searchLongitude = String
						.valueOf(sea_data.get(position).getLongitude());
				searchPark(searchLatitude, searchLongitude, 1);
			}
			break;
		default:
			break;
		}

	}

	// 搜索停车场
	public void searchPark(String searchLatitude, String searchLongitude,
			int SearchNum) {
		// Always uses the limited-range endpoint whatever ShowLimit holds; it sends the picked
		// coordinates as the user location, while city stays the Intent's city.
		if (SearchNum == 1) {
			pageSearchNum = 1;
		}
		lv_search_xianshi.setVisibility(View.GONE);
		refreshListView.setVisibility(View.VISIBLE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", pageSearchNum + "");
		params.put("city", city);
		params.put("userLocationLongitude", searchLongitude);
		params.put("userLocationLatitude", searchLatitude);
		if ((Integer) SharePreferenceUtil.get(this, "user_id", -1) >= 1) {
			params.put("userId", String.valueOf(SharePreferenceUtil.get(this,
					"user_id", -1)));
		}
		String url = null;
		url = "http://service.example/o2o_app/ParkLotManage/GetParkLostListLimitRange";
		HttpUtil.post(ChooseParkAty.this, params, url,
				new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(ChooseParkAty.this, "服务器连接超时",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						Bean_S_Base bean = GsonUtil.getModle(
								response, Bean_S_Base.class);

						switch (bean.getCode()) {
						case HttpUtil.HTTP_BACK_CODE_OK:
							ParkListBean parkListBean = GsonUtil
									.getModle(response, ParkListBean.class);
							if (parkListBean != null) {
								// Same replace-or-append handling as getParkList, but driven by
								// pageSearchNum.
								if (pageSearchNum == 1) {
									mList.clear();
								} else {// 加载更多时删除最后一条
									mList.remove(mList.size() - 1);
								}
								// 填充数据
								mList.addAll(parkListBean
										.getData()
										.getDataList());
								if (parkListBean.getData()
										.getPageInfo() != null) {
									if (parkListBean.getData()
											.getPageInfo()
											.getTotalPage() < pageSearchNum) {
										pageSearchNum++;
									}
								}
								if (parkListBean.getData()
										.getDataList().size() == 0) {
									loadMore.setVisibility(View.VISIBLE);
								} else {
									loadMore.setVisibility(View.INVISIBLE);
								}
								mAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(
										ChooseParkAty.this,
										bean.getMsg(),
										Toast.LENGTH_SHORT)
										.show();
							}
							break;
						case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
							// 跳转登录
							CommonUtil
									.exitLogin(
											ChooseParkAty.this,
											HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
							break;
						default:
							Toast.makeText(
									ChooseParkAty.this,
									bean.getMsg() + "",
									Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with the last row, the footer, visible: with 20 results the
		// count is 21, so position 20 triggers the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			myPullUpListViewCallBack.scrollBottomState();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The footer is hidden when every row fits on screen and shown when the list can scroll.
		this.firstVisibleItem = firstVisibleItem;
		if (footerView != null) {
			if (visibleItemCount == totalItemCount) {
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.VISIBLE);
			}
		}

	}

	public void setMyPullUpListViewCallBack(
			MyPullUpListViewCallBack myPullUpListViewCallBack) {
		this.myPullUpListViewCallBack = myPullUpListViewCallBack;
	}

	@Override
	public void scrollBottomState() {
		nextButton();
	}
}
