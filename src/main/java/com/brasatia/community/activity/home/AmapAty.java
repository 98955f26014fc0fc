/*
 * Shows parking lots on a map around the user's position or a chosen point, and lets the user pick
 * one and go on to book it. The first location fix centers the camera and loads lots with
 * getParkList. Later pans, searches and picks from other screens load lots near the new center
 * with getParkListLimitRange, and reverse geocoding keeps moveCity in line with the area on
 * screen. Each lot becomes a marker whose title packs its fields as comma-separated text and whose
 * snippet is "true" when the lot is full. A marker click reads these back to fill the popup and
 * starts a walking-route search, whose result opens the popup. The flags isApply and isMoveApply
 * decide which callbacks may reload lots.
 */
package com.brasatia.community.activity.home;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ParkListBean;
import com.brasatia.community.bean.SearchShowBean;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Every map, location, POI, route and geocode callback comes back to this one activity, so the
 * callbacks share its fields rather than passing results to each other.
 */
public class AmapAty extends BaseActivity implements AMapLocationListener,
		CompoundButton.OnCheckedChangeListener,
		AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener,RouteSearch.OnRouteSearchListener,
		AMap.OnCameraChangeListener,GeocodeSearch.OnGeocodeSearchListener {

	private MapView mapView;
	private AMap aMap;

	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Coordinates of the last successful location fix, 0 until one arrives. They are the walk
	 * start while no camera center is loaded, and onMarkerClick ignores a marker sitting exactly
	 * on them.
	 */
	private double lat,longt;
	private MyLocationStyle myLocationStyle;
	/**
	 * Created on first use in showProgressDialog and reused after that.
	 */
	private ProgressDialog progDialog = null;
	private EditText input_edittext;
	private PoiResult poiResult;
    /**
     * POI result pages count from 0, and searchLocationPark resets this to 0 for each new keyword.
     */
    private int currentPage = 0;
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private RouteSearch routeSearch;
	private WalkRouteResult walkRouteResult;
	private int walkMode = RouteSearch.WalkDefault; //步行模式
	private ImageView imgv_choose_park,btn_back,imgv_locate;
	private LayoutInflater mInflater;
	private RelativeLayout mLayContent;
	private PopupWindow m_popWindow;
	private View popupView;
	private View m_vShadow;
	/**
	 * txtv_price is reassigned to each marker's own label view while a list is built; the other
	 * text views belong to the popup.
	 */
	private TextView txtv_info,txtv_price,txtv_park_price,txtv_park_name,txtv_address,txtv_original_price,txtPriceCheck;
	private Button btn_charter;
	/**
	 * Replaced with a new list on each successful lot response, then handed to addMarkers.
	 */
	private List<MarkerOptions> list;
	private ArrayList<Marker> markersList;
	private ImageView img_park_state;
	/**
	 * Running totals over the steps of one walk path, reset to 0 after they are shown so the next
	 * route starts from zero.
	 */
	private float duration = 0, distance = 0;
	private View view,viewCheck;
	private Marker screenMarker = null;
	public int ONE_S_LATER = 1;;
	/**
	 * Camera center of the last pan-triggered load. Null means no such load since start or since
	 * the locate button. It decides which center ChooseParkAty receives and where the walk starts.
	 */
	private CameraPosition mCameraPosition ;
	private int mPage=1;
	private MarkerOptions markerOptionsPos;
	/**
	 * Marktitle holds the packed title of the last clicked marker for PlaceOrderAty. editCity is
	 * the city from the last successful fix and stays null until one arrives.
	 */
	private String Marktitle="",editCity;
	/**
	 * Largest value in location_range, used by getZoom; stays null until a getParkList response
	 * holds at least one lot.
	 */
	private Double max;
	private SearchShowBean searchShowBean;
	/**
	 * isApply stays true until a fix has centered the camera and loaded lots, and the locate
	 * button sets it again. isMoveApply must be true for a finished pan to reload anything.
	 */
	private Boolean isApply = true,isMoveApply = false;;
	private List<Double> location_range;
	/**
	 * "1" when ChooseParkAty gets the GPS coordinates, "2" when it gets the loaded camera center.
	 */
	private String ShowLimit = "1";
	private  GeocodeSearch geocoderSearch;
	/**
	 * Point of the most recent reverse-geocode query, which also serves as the last loaded pan
	 * center.
	 */
	private LatLonPoint latLonPoint;
	/**
	 * Receives the empty message sent one second after each lot load and turns pan reloading back
	 * on. Any camera move that finishes inside that second, such as the one a load itself causes,
	 * is ignored by onCameraChangeFinish.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		isMoveApply = true;
			super.handleMessage(msg);
		}
	};
	Runnable runnable = null;
	/**
	 * City of the area on screen, set by reverse geocoding. Empty means unknown, and the lot
	 * request, search and choose screens then fall back to editCity.
	 */
	private String  moveCity="";
	/**
	 * Delays the camera move to a searched or chosen point by two seconds.
	 */
	private Handler handlerSearch = new Handler();


	/**
	 * The user-position marker added by initLocation; clicks on it are ignored.
	 */
	private Marker localMark = null;
	private LatLng target;

	/**
	 * Static handle to the running activity, set at the start of onCreate.
	 */
	public static AmapAty instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers the activity, wires the views and listeners, and starts the map and location
		// client. mapView.onCreate runs before initMap, because initMap takes the map from the
		// view.
		ActivityCollector.addOrderActivity(this);
		instance  = this;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amap);
		// Asks for fine location at runtime. The location client is started in initMap either way;
		// a denial only shows a toast in onRequestPermissionsResult.
		requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		markerOptionsPos = new MarkerOptions();
		imgv_choose_park=(ImageView) findViewById(R.id.imgv_choose_park);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayContent= (RelativeLayout) findViewById(R.id.lay_content);
		m_vShadow = findViewById(R.id.v_shadow);
		initMap();
		initPopupWindow();
		imgv_choose_park.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the park chooser with the current city, a center point and the typed text,
				// and records which center it sent in ShowLimit.
				final Intent intent = new Intent();

				// A null moveCity is sent as "", and an empty one is replaced by editCity. For
				// example, a failed reverse geocode leaves "", so the located city is sent
				// instead.
				if (moveCity==null){
					moveCity = "";
				}else if (moveCity.equals("")){
					moveCity=editCity;
				}

				intent.putExtra("cityLocation",moveCity);
					if (mCameraPosition == null) {
						intent.putExtra("latitude", String.valueOf(lat));
						intent.putExtra("longitude", String.valueOf(longt));
						ShowLimit = "1";
						intent.putExtra("ShowLimit",ShowLimit);

					} else {
						intent.putExtra("latitude", String.valueOf(mCameraPosition.target.latitude));
						intent.putExtra("longitude", String.valueOf(mCameraPosition.target.longitude));
						ShowLimit = "2";
						intent.putExtra("ShowLimit",ShowLimit);
					}
					intent.putExtra("searchParkName",input_edittext.getText().toString());
					intent.setClass(AmapAty.this, ChooseParkAty.class);
					// onActivityResult switches on the result code, so the chooser must finish
					// with result code 1013 for its pick to be loaded.
					startActivityForResult(intent, 1013);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AmapAty.this, "tingche_fanhui");
				finish();
			}
		});
		imgv_locate=(ImageView) findViewById(R.id.imgv_locate);
		imgv_locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves nothing itself. It resets the flags so the next location fix recenters the
				// camera and reloads lots, and pans do nothing until that load's one-second delay
				// ends.
				isMoveApply =false;
				isApply=true;
				mCameraPosition = null;
				moveCity = editCity;
				ShowLimit = "1";
			}
		});
		location_range= new ArrayList<Double>();
	}
	private void initMap() {
		// Tapping the text field opens the search screen rather than editing in place.
		input_edittext=(EditText) findViewById(R.id.input_edittext);
		input_edittext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				serchPark();
			}
		});

		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setUpMap();
		// The null check keeps a repeat call from creating and starting a second location client.
		if(mlocationClient == null){

			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a successful fix. Every such fix updates editCity, lat and
		// longt, but only the first fix after isApply was set moves the camera and loads lots.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			//定位成功，记录定位到的城市和坐标

			editCity=amapLocation.getCity();
			lat =amapLocation.getLatitude();
			longt =amapLocation.getLongitude();
			if (isApply){
				// The load uses the fixed coordinates and editCity, and isApply is cleared right
				// away so later fixes during the request don't start another load.
				changeCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,longt)));
				getParkList(String.valueOf(lat),String.valueOf(longt), 1);
				isApply =false;
			}

		} else {
			//定位失败，将moveCity置空
			moveCity = "";
			if (amapLocation != null) {
				String s="定位失败,"+ amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
			}
		}
	}
	@Override
	public void onCameraChangeFinish(CameraPosition postion) {

		Log.d("CameraPosition",postion.toString());
		// The Umeng pan event and the reverse geocode run each time isMoveApply is true. The lot
		// reload needs the first pan or a move of more than 500 m.
		if (isMoveApply) {
			MobclickAgent.onEvent(AmapAty.this, "tingche_huadong");

				if (mCameraPosition != null) {
					// For example, a pan of 300 m from the loaded center reloads nothing, and the
					// geocode below reuses the old latLonPoint, so moveCity keeps following the
					// loaded center.
					if (AMapUtils.calculateLineDistance(postion.target, mCameraPosition.target) > 500) {
						//移动超过500米时重新加载
						mCameraPosition = postion;
                        latLonPoint = new LatLonPoint(mCameraPosition.target.latitude, mCameraPosition.target.longitude);
						// The range request clears isMoveApply when its response arrives, so pans
						// stay ignored until one second after that.
						getParkListLimitRange(String.valueOf(postion.target.latitude), String.valueOf(postion.target.longitude), 1);
					}
				} else {
					//首次移动加载
					mCameraPosition = postion;
                    latLonPoint = new LatLonPoint(mCameraPosition.target.latitude, mCameraPosition.target.longitude);
					getParkListLimitRange(String.valueOf(postion.target.latitude), String.valueOf(postion.target.longitude), 1);
				}
                // The result arrives in onRegeocodeSearched, which updates moveCity for the next
                // request or search.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                        GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);
		}
	}
	/**
	 * These BaseActivity hooks are left empty; all setup is done in onCreate.
	 */
	@Override
	protected void initContentView(Bundle savedInstanceState) {

	}


	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void processingLogic() {

	}

	private void initPopupWindow(){
		// The popup is inflated once and filled again on each marker click by getIfor and
		// onWalkRouteSearched. It is focusable and fills the screen, so the blank v_space area
		// closes it.
		popupView = mInflater.inflate(R.layout.layout_record, null, false);
		m_popWindow=new PopupWindow(this.popupView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);
		popupView.findViewById(R.id.v_space).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_popWindow.dismiss();
			}
		});
		m_popWindow.setAnimationStyle(R.style.popup_anim_style);
		// The shadow view fades in when the popup opens in showPop and fades out here however the
		// popup closes.
		m_popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				m_vShadow.startAnimation(AnimationUtils.loadAnimation(AmapAty.this, R.anim.popup_fadeout));
				m_vShadow.setVisibility(View.GONE);

			}
		});

		txtv_info = (TextView) popupView.findViewById(R.id.txtv_info);
		txtv_park_price = (TextView) popupView.findViewById(R.id.txtv_price);
		txtv_park_name = (TextView) popupView.findViewById(R.id.txtv_park_name);
		txtv_address = (TextView) popupView.findViewById(R.id.txtv_address);
		txtv_original_price = (TextView) popupView.findViewById(R.id.txtv_original_price);
		// Shows the market price struck through beside the lot's own price.
		txtv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		img_park_state= (ImageView) popupView.findViewById(R.id.img_park_state);
		popupView.findViewById(R.id.record_out);
		popupView.findViewById(R.id.record_in);
		btn_charter=(Button) popupView.findViewById(R.id.btn_charter);
		// This button is enabled only for lots that are not full; getIfor sets that state for each
		// clicked marker.
		btn_charter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MobclickAgent.onEvent(AmapAty.this, "tingche_baoche");
				SubmitOrder();

			}
		});
	}

	/**
	 * Passes the raw packed title, so the booking screen has to read the same comma-separated
	 * field order built in the lot loaders.
	 */
	public void SubmitOrder(){
		Intent intent = new Intent();

		intent.putExtra("ActivityName","AmapAty");
		intent.putExtra("MarkTitle",Marktitle);
		intent.putExtra("cityLocation",editCity);

		intent.setClass(AmapAty.this, PlaceOrderAty.class);
		startActivity(intent);

	}

	/**
	 * A toggle: when the popup is already showing, this closes it. So a walk result that arrives
	 * while the popup is open closes it instead of refreshing it.
	 */
	private void showPop() {
		if(m_popWindow!=null){
			if(m_popWindow.isShowing()){
				m_popWindow.dismiss();

			}else{
				m_vShadow.startAnimation(AnimationUtils.loadAnimation(this,R.anim.popup_fadein));
				m_vShadow.setVisibility(View.VISIBLE);
				m_popWindow.showAtLocation(mLayContent, Gravity.BOTTOM, 0,0);
			}
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 3 dp at density 1.5
	 * gives 4.5 + 0.5, which becomes 5.
	 */
	private static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 获取半径范围内停车场列表
	 */
	public void getParkListLimitRange(final String lat, final String longt, int pageNum) {

		MobclickAgent.onEvent(AmapAty.this, "tingche_liebiao");
		// The whole map, including the user marker, is cleared before the request, so nothing
		// shows until a successful response adds the lot markers back.
		aMap.clear();
		Log.e("----","---getParkListLimitRange");
		if (pageNum == 1) {
			mPage = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", ""+pageNum);
		// An empty moveCity falls back to the located city, editCity, which stays null until a
		// location fix succeeds.
		if("".equals(moveCity)){
			moveCity=editCity;
		}
		Log.i("moveCity=",""+moveCity);
		params.put("city", moveCity);
		params.put("userLocationLongitude", longt);
		params.put("userLocationLatitude", lat);

		// The stored user_id defaults to -1, so userId is sent only for a stored id of 1 or more.
		if ((int) (SharePreferenceUtil.get(AmapAty.this, "user_id", -1)) >= 1) {
			params.put("userId", String.valueOf((int) (SharePreferenceUtil.get(AmapAty.this,"user_id", -1))));
		}
		String url = "https://api.parking.example/o2o_app/ParkLotManage/GetParkLostListLimitRange";

		HttpUtil.post(AmapAty.this, params, url, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(AmapAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponse(String response, int id) {
				// Cleared for every response, whatever its code; only the success path turns it
				// back on, through the delayed handler message.
				isMoveApply=false;
				final Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
				switch (bean.getCode()) {
					case HttpUtil.HTTP_BACK_CODE_OK:
						ParkListBean parkListBean = GsonUtil.getModle(response, ParkListBean.class);
						if(parkListBean != null){
							Log.i("getParkListLimitRange", ""+parkListBean.getData().getDataList().size());
							list = new ArrayList<MarkerOptions>();
							for (int i = 0; i < parkListBean.getData().getDataList().size(); i++) {
								MarkerOptions markerOptions = new MarkerOptions();
								Double lat=Double.valueOf(parkListBean.getData().getDataList().get(i).getLatitude());
								Double longt=Double.valueOf(parkListBean.getData().getDataList().get(i).getLongitude());
								LatLng pt = new LatLng(lat, longt);
								int precinct_service_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getPrecinct_service_status());
								int park_lot_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getPark_lot_status());
								int service_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getService_status());
								int service_set_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getService_set_status());
								int already_sold=Integer.valueOf(parkListBean.getData().getDataList().get(i).getAlready_sold());
								int service_num=Integer.valueOf(parkListBean.getData().getDataList().get(i).getService_num());
								boolean parkState=true;;
								// A lot counts as full when its four status values add up to less
								// than 4, or when all its services are sold. For example, statuses
								// 1,1,1,0 add to 3, so the lot is full; with 1,1,1,1 and 10 sold
								// of 10 it is full, and with 9 sold of 10 it is open.
								if (precinct_service_status+park_lot_status+service_status+service_set_status <4 || already_sold ==service_num){
									parkState =true;
								}else {
									parkState =false;
								}

								// Stored as the text "true" or "false", which changeBg, resetBg
								// and getIfor read back with Boolean.valueOf.
								markerOptions.snippet(String.valueOf(parkState));

								// Packs 11 fields in this order: name, price, market price,
								// address, service count, precinct id, lot id, latitude,
								// longitude, range, price. getIfor reads indexes 0 to 3 and the
								// icon swaps read index 1, so a comma inside a name or address
								// shifts every later field.
								markerOptions.title(	parkListBean.getData().getDataList().get(i).getName()+","+
										parkListBean.getData().getDataList().get(i).getPrice()+","+
										parkListBean.getData().getDataList().get(i).getMarket_price()+","+
										parkListBean.getData().getDataList().get(i).getAddress()+","+
										parkListBean.getData().getDataList().get(i).getService_num() + "," +
										parkListBean.getData().getDataList().get(i).getPrecinct_id() + "," +
										parkListBean.getData().getDataList().get(i).getPark_lot_id() + "," +
										parkListBean.getData().getDataList().get(i).getLatitude() + "," +
										parkListBean.getData().getDataList().get(i).getLongitude()+","+
										parkListBean.getData().getDataList().get(i).getLocation_range() + "," +
										parkListBean.getData().getDataList().get(i).getPrice()
								);
								Log.i("getLocation_range()=",parkListBean.getData().getDataList().get(i).getLocation_range());
								markerOptions.position(pt);
								markerOptions.draggable(false);
								view = View.inflate(getBaseContext(), R.layout.view_day, null);
								txtv_price = (TextView) view.findViewById(R.id.txtv_price);
								// This is the exact opposite of the full test above, so the label
								// always agrees with the snippet.
								if (precinct_service_status+park_lot_status+service_status+service_set_status >=4 && already_sold !=service_num){
									txtv_price.setText(parkListBean.getData().getDataList().get(i).getPrice()+"/月起");
									txtv_price.setTextColor(getResources().getColor(R.color.blue_theme));
								}else{
									txtv_price.setText("已满");
									txtv_price.setTextColor(getResources().getColor(R.color.money_sign));
								}

								// The label layout is rendered off screen into a bitmap so it can
								// serve as the marker icon.
								Bitmap bitmap=convertViewToBitmap(view);
								markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
								markerOptions.visible(true);
								// Centers the icon on the lot's coordinates rather than hanging it
								// above them.
								markerOptions.anchor(0.5f, 0.5f);
								markerOptions.perspective(true);
								list.add(markerOptions);

							}
							// The false argument keeps the camera from jumping to fit the new
							// markers.
							markersList=aMap.addMarkers((ArrayList<MarkerOptions>) list, false);
							aMap.setOnMarkerClickListener(AmapAty.this);
							handler.sendEmptyMessageDelayed(0, 1000);
						}else{
							Toast.makeText(AmapAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
						break;
					case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
						// 退出登录操作
						CommonUtil.exitLogin(AmapAty.this,bean.getCode());
						break;
					default:
						Toast.makeText(AmapAty.this, ""+bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Moves at once, without animation.
	 */
	private void changeCamera(CameraUpdate update) {
		aMap.moveCamera(update);
	}

	/**
	 * Adds the user-position marker and keeps a reference so onMarkerClick can ignore taps on it.
	 */
	public void initLocation(double latitude, double longitude) {
		MarkerOptions markerOptions = new MarkerOptions();
		LatLng pt = new LatLng(latitude, longitude);
		markerOptions.position(pt);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_gps_point1));
		markerOptions.draggable(false);
		localMark=aMap.addMarker(markerOptions);
	}

	/**
	 * 获取停车场列表
	 */
	public void getParkList(final String lat, final String longt,int pageNum) {

		// Unlike the range variant, this sends editCity and clears the map only after a successful
		// response. It also places the user marker and sets the zoom from the lots' ranges.
		MobclickAgent.onEvent(AmapAty.this, "tingche_liebiao");

		Log.e("----","---getParkList");
		if (pageNum == 1) {
			mPage = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", ""+pageNum);
		params.put("city", editCity);
		params.put("userLocationLongitude", longt);
		params.put("userLocationLatitude", lat);
		if ((int) (SharePreferenceUtil.get(AmapAty.this, "user_id", -1)) >= 1) {
			params.put("userId", String.valueOf((int) (SharePreferenceUtil.get(AmapAty.this,"user_id", -1))));
		}
		String url = "https://api.parking.example/o2o_app/ParkLotManage/GetParkLotList";

		HttpUtil.post(AmapAty.this, params, url, new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Toast.makeText(AmapAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onResponse(String response, int id) {
				final Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
				switch (bean.getCode()) {
					case HttpUtil.HTTP_BACK_CODE_OK:
						ParkListBean parkListBean = GsonUtil.getModle(response, ParkListBean.class);
						if(parkListBean != null){
							aMap.clear();
							list = new ArrayList<MarkerOptions>();
							for (int i = 0; i < parkListBean.getData().getDataList().size(); i++) {
								// Each lot's range is appended to the shared location_range list,
								// and max is taken over that whole list.
								location_range.add(Double.valueOf(parkListBean.getData().getDataList().get(i).getLocation_range()));
								MarkerOptions markerOptions = new MarkerOptions();
								Double lat=Double.valueOf(parkListBean.getData().getDataList().get(i).getLatitude());
								Double longt=Double.valueOf(parkListBean.getData().getDataList().get(i).getLongitude());
								LatLng pt = new LatLng(lat, longt);
								int precinct_service_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getPrecinct_service_status());
								int park_lot_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getPark_lot_status());
								int service_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getService_status());
								int service_set_status=Integer.valueOf(parkListBean.getData().getDataList().get(i).getService_set_status());
								int already_sold=Integer.valueOf(parkListBean.getData().getDataList().get(i).getAlready_sold());
								int service_num=Integer.valueOf(parkListBean.getData().getDataList().get(i).getService_num());
								boolean parkState=true;;
								if (precinct_service_status+park_lot_status+service_status+service_set_status <4 || already_sold ==service_num){
									parkState =true;
								}else {
									parkState =false;
								}

								markerOptions.snippet(String.valueOf(parkState));

								markerOptions.title(	parkListBean.getData().getDataList().get(i).getName()+","+
										parkListBean.getData().getDataList().get(i).getPrice()+","+
										parkListBean.getData().getDataList().get(i).getMarket_price()+","+
										parkListBean.getData().getDataList().get(i).getAddress()+","+
										parkListBean.getData().getDataList().get(i).getService_num() + "," +
										parkListBean.getData().getDataList().get(i).getPrecinct_id() + "," +
										parkListBean.getData().getDataList().get(i).getPark_lot_id() + "," +
										parkListBean.getData().getDataList().get(i).getLatitude() + "," +
										parkListBean.getData().getDataList().get(i).getLongitude()+","+
										parkListBean.getData().getDataList().get(i).getLocation_range() + "," +
										parkListBean.getData().getDataList().get(i).getPrice()
								);
								Log.i("getLocation_range()=",parkListBean.getData().getDataList().get(i).getLocation_range());
								markerOptions.position(pt);
								markerOptions.draggable(false);

								view = View.inflate(getBaseContext(), R.layout.view_day, null);
								txtv_price = (TextView) view.findViewById(R.id.txtv_price);
								if (precinct_service_status+park_lot_status+service_status+service_set_status >=4 && already_sold !=service_num){
									txtv_price.setText(parkListBean.getData().getDataList().get(i).getPrice()+"/月起");
									txtv_price.setTextColor(getResources().getColor(R.color.blue_theme));
								}else{
									txtv_price.setText("已满");
									txtv_price.setTextColor(getResources().getColor(R.color.money_sign));
								}

								Bitmap bitmap=convertViewToBitmap(view);
								markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
								markerOptions.visible(true);
								markerOptions.anchor(0.5f, 0.5f);
								markerOptions.perspective(true);

								list.add(markerOptions);
							}
							markersList=aMap.addMarkers((ArrayList<MarkerOptions>) list, false);
							if (location_range.size()>0){
								max=location_range.get(0);

								for(int i=0;i<location_range.size();i++){

									if(location_range.get(i)>max){
										max=location_range.get(i);
									}
								}
							}
							// 没有范围数据时不调整缩放级别
							if (max != null) {
								// Sets the zoom so the widest range fits; see getZoom for how
								// kilometres map to a level.
								aMap.moveCamera(CameraUpdateFactory.zoomTo(getZoom(max)));
							}
							aMap.setOnMarkerClickListener(AmapAty.this);
							// The user marker is added after the clear above, using the
							// coordinates this request was sent with.
							initLocation(Double.valueOf(lat),Double.valueOf(longt));
							handler.sendEmptyMessageDelayed(0, 1000);
						}else{
							Toast.makeText(AmapAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
						break;
					case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
						// 退出登录操作
						CommonUtil.exitLogin(AmapAty.this,bean.getCode());
						break;
					default:
						Toast.makeText(AmapAty.this, ""+bean.getMsg(), Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	// 按最大范围（公里）选取第一个能容纳它的比例尺对应的缩放级别
	private int getZoom(Double max){
		// Scale widths in metres. The first entry larger than max in metres, at index i, gives
		// level 21 - i. For example, max 0.3 km is 300 m and 500 at index 5 wins, giving 16. Max 2
		// km is 2000 m; 2000 is not larger, so 5000 at index 8 gives 13. Beyond 1,000,000 m the
		// result is 0.
		Integer[] zoom = {10,25,50,100,200,500,1000,2000,5000,10000,20000,30000,50000,100000,200000,500000,1000000};
		for(int i=0;i<zoom.length;i++){
			if (zoom[i]-max*1000>0){
				return 19-i+2;
			}
		}
		return 0;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Always returns true, so the map never shows its own info window. Markers exactly at the
		// GPS fix, screenMarker and localMark are ignored; any other marker is highlighted and the
		// previous one restored before its details load.
		LatLng la = marker.getPosition();
		if (aMap != null){

			MobclickAgent.onEvent(AmapAty.this, "tingche_tingche");
			if(!(la.latitude == lat && la.longitude == longt)){
				if(marker.equals(screenMarker) || marker.equals(localMark)) {
					return true; // 不显示自定义窗口
				}
				// On the first click nothing is highlighted yet, so only the new marker changes.
				if (lasetMarker==null){
					changeBg(marker);
				}else {
					resetBg(lasetMarker);
					changeBg(marker);
				}

				getIfor(marker);
			}
		}


		return true;
	}

	public static Bitmap convertViewToBitmap(View view) {
		// Measures with no size limit, lays the view out at its natural size, and returns the
		// view's drawing cache as the icon bitmap.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}


	/**
	 * The highlighted marker, set by changeBg and restored by resetBg on the next click.
	 */
	private Marker lasetMarker=null;
	public void changeBg(final Marker marker){

		lasetMarker=marker;
		// The handler is bound to the thread that called changeBg, so the icon swap runs as a
		// later message, after the current click has been handled.
		final Handler handler=new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				// Full lots get the fixed full-check layout; open lots get the check layout with
				// the price from title field 1.
				if(Boolean.valueOf(marker.getSnippet())){
					viewCheck = View.inflate(getBaseContext(), R.layout.view_day_full_check, null);
					Bitmap bitmap=convertViewToBitmap(viewCheck);
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
				}else{
					MarktitleCheck=marker.getTitle();
					tempCheck = MarktitleCheck.split(",");
					viewCheck= View.inflate(getBaseContext(), R.layout.view_day_check, null);
					txtPriceCheck = (TextView) viewCheck.findViewById(R.id.txtv_price_check);
					txtPriceCheck.setText(tempCheck[1]+"/月起");
					Bitmap bitmap=convertViewToBitmap(viewCheck);
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
				}
			}
		});
	}


	public void resetBg(final Marker lastmarker) {
		final Handler handler=new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				// Rebuilds the same unselected look the lot loaders give: a red "已满" for full
				// lots, and the price label for open ones.
				if(Boolean.valueOf(lastmarker.getSnippet())){
					viewCheck = View.inflate(getBaseContext(), R.layout.view_day, null);
					txtPriceCheck = (TextView) viewCheck.findViewById(R.id.txtv_price);
					txtPriceCheck.setText("已满");
					txtPriceCheck.setTextColor(getResources().getColor(R.color.money_sign));
					Bitmap bitmap=convertViewToBitmap(viewCheck);
					lastmarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
				}else{
					MarktitleCheck=lastmarker.getTitle();

					tempCheck = MarktitleCheck.split(",");
					viewCheck= View.inflate(getBaseContext(), R.layout.view_day, null);
					txtPriceCheck = (TextView) viewCheck.findViewById(R.id.txtv_price);
					txtPriceCheck.setText(tempCheck[1]+"/月起");
					Bitmap bitmap=convertViewToBitmap(viewCheck);
					lastmarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
				}
			}
		});
	}



	/**
	 * Scratch title and its split fields, shared by changeBg and resetBg.
	 */
	private String MarktitleCheck="";
	private String[] tempCheck=null;

	private void setUpMap() {
		// The built-in location button is hidden and the accuracy circle made transparent. The
		// geocoder made here serves the pan handler and onActivityResult.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setOnCameraChangeListener(this);
		myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(android.R.color.transparent);
		myLocationStyle.radiusFillColor(android.R.color.transparent);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_gps_point));
		aMap.setMyLocationStyle(myLocationStyle);
		 geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
            //友盟统计
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		//友盟统计
		MobclickAgent.onPause(this);

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The client exists only if initMap ran, so it is released only when it is not null.
		if(mlocationClient != null){
			mlocationClient.onDestroy();
		}
	}

	/**
	 * 停止定位。
	 */
	public void stopLocation() {
		// Requires initMap to have created mlocationClient.
		mlocationClient.stopLocation();
	}

	/**
	 * 开始定位。
	 */
	public void startLocation() {
		// Requires initMap to have created mlocationClient.
		mlocationClient.startLocation();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	public void serchPark() {
		// Falls back to the located city when the shown area's city is unknown, then opens the
		// search screen with request code 1012.
		MobclickAgent.onEvent(AmapAty.this, "tingche_sousuo");
		Intent intent = new Intent();
        if ("".equals(moveCity)){
            moveCity = editCity;
        }
		intent.setClass(this, SearchHistoryAty.class);
		intent.putExtra("cityLocation", moveCity);
		intent.putExtra("searchParkName",input_edittext.getText().toString());
		startActivityForResult(intent, 1012);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. Results 1012 and 1013 both carry a
		// SearchShowBean under "point", and any other result, such as a plain back press, changes
		// nothing.
		switch (resultCode) {
			case 1012:
				searchShowBean=(SearchShowBean) data.getSerializableExtra("point");
				// Loads lots near the chosen point, fills the text field, and reverse-geocodes the
				// point so moveCity follows it.
				getParkListLimitRange(String.valueOf(searchShowBean.getLatitude()), String.valueOf(searchShowBean.getLongitude()), 1);
				input_edittext.setText(searchShowBean.getName());
                latLonPoint = new LatLonPoint(searchShowBean.getLatitude(), searchShowBean.getLongitude());
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                        GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                geocoderSearch.getFromLocationAsyn(query);
				// The camera moves to the point two seconds later. If isMoveApply is true by then,
				// onCameraChangeFinish treats that move like a user pan.
				handlerSearch.postDelayed(new Runnable() {
					@Override
					public void run() {

						aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(searchShowBean.getLatitude(),searchShowBean.getLongitude())));
					}
				},2000);
				break;
			case 1013:
				searchShowBean=(SearchShowBean) data.getSerializableExtra("point");
				// Same steps as the search result: load near the point, update moveCity by reverse
				// geocoding, show the name, and move the camera after two seconds.
				getParkListLimitRange(String.valueOf(searchShowBean.getLatitude()), String.valueOf(searchShowBean.getLongitude()), 1);
            latLonPoint = new LatLonPoint(searchShowBean.getLatitude(), searchShowBean.getLongitude());
            RegeocodeQuery query1 = new RegeocodeQuery(latLonPoint, 200,
                    GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query1);
            input_edittext.setText(searchShowBean.getName());

				handlerSearch.postDelayed(new Runnable() {
					@Override
					public void run() {

						aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(searchShowBean.getLatitude(),searchShowBean.getLongitude())));
					}
				},2000);

				break;
		}
	}
	/**
	 * 开始POI搜索
	 * @param keyWord
	 */
	public void searchLocationPark(String keyWord) {

		// Runs a keyword POI search limited to moveCity, 20 items per page, starting at page 0;
		// results arrive in onPoiSearched.
		showProgressDialog(keyWord);// 显示进度框
		currentPage = 0;
		query = new PoiSearch.Query(keyWord, "", moveCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * 显示进度框
	 * @param keyWord
	 */
	private void showProgressDialog(String keyWord) {
		// Reuses one dialog; it cannot be cancelled, so it stays until onPoiSearched dismisses it.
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

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dissmissProgressDialog();// 隐藏对话框
		// The dialog is dismissed first, whatever the outcome.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for any query other than the latest are dropped, so an older search that
				// finishes late doesn't replace newer markers.
				if (result.getQuery().equals(query)) { // 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字相关的城市
					if (poiItems != null && poiItems.size() > 0) {

						// With true, clear keeps the my-location layer and removes every other
						// marker, lot markers included.
						aMap.clear(true);// 清理之前的图标

						PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();

					} else {
						Toast.makeText(this, R.string.no_result,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, R.string.no_result, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this, "地图信息获取失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	public void getIfor(Marker marker){
		// Fills the popup from the clicked marker's packed title and then asks for a walking
		// route. The popup itself opens only when that route result arrives.
		LatLonPoint startPoint;
		// While isMoveApply is true, or no camera center is loaded yet, the walk starts from the
		// GPS fix. Otherwise it starts from the last loaded camera center.
		if(isMoveApply || mCameraPosition == null){
			startPoint=new LatLonPoint(lat,longt);
		}else{
			startPoint=new LatLonPoint(mCameraPosition.target.latitude,mCameraPosition.target.longitude);
		}
		LatLonPoint endPoint=new LatLonPoint(marker.getPosition().latitude,marker.getPosition().longitude);
		Marktitle=marker.getTitle();
		Log.i("Marktitle=",marker.getTitle());

		// Only fields 0 to 3 are shown: name, price, market price and address.
		String[] temp = Marktitle.split(",");
		txtv_park_name.setText(temp[0]);
		txtv_park_price.setText("￥"+temp[1]+"/月");
		txtv_original_price.setText("￥"+temp[2]+"/月");
		txtv_address.setText(temp[3]);
		// A full lot shows the full badge and gets a disabled button; an open one gets the
		// bookable button.
		if(Boolean.valueOf(marker.getSnippet())){
			img_park_state.setVisibility(View.VISIBLE);
			btn_charter.setText("已满");
			btn_charter.setTextColor(getResources().getColor(R.color.white));
			btn_charter.setEnabled(false);
		}else{
			img_park_state.setVisibility(View.GONE);
			btn_charter.setText("包车位");
			btn_charter.setTextColor(getResources().getColor(R.color.font_first_color));
			btn_charter.setEnabled(true);

		}

		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
		routeSearch.calculateWalkRouteAsyn(query);
	}

	/**
	 * Only walking routes are ever requested, so the bus, drive and ride callbacks stay empty.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Distance and time are summed over the steps of the first path only.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				for (int i = 0; i < walkPath.getSteps().size(); i++) {
					duration=duration+walkPath.getSteps().get(i).getDuration();
					distance=distance+walkPath.getSteps().get(i).getDistance();
				}

				// Steps are in metres and seconds. For example, steps of 600 m/480 s and 650 m/500
				// s give "1.25km|步行16.0分钟": 1250 m becomes 1.25, and 980 s / 60 is floored to
				// 16.0, printed with its decimal because Math.floor returns a double.
				txtv_info.setText(new DecimalFormat("0.00").format(distance/1000)+"km|步行"+ Math.floor(duration/60)+"分钟");
				Log.i("distance", ""+distance);
				Log.i("duration", ""+duration);
				distance=0;
				duration=0;

			}else{
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		}else if(rCode == 27){
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		}else if(rCode == 32){
			Toast.makeText(this, "key验证无效！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "未知错误，请稍后重试!错误码为"+rCode, Toast.LENGTH_SHORT).show();
		}
		// Runs on every outcome, success or failure, so each route result opens or closes the
		// popup.
		showPop();
	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

	}
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		handler.removeCallbacks(runnable);

	}

	// 申请定位权限
	private void requestPermission(String permission) {
		// Runtime permission requests exist only from API 23 on; older versions grant permissions
		// at install.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{permission}, 0);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as when the request is interrupted, counts as a denial.
		if (grantResults.length == 0
				|| grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, getString(R.string.app_permission_deny_gps),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On success, moveCity takes the address's city, or its province when the city is empty.
		// On failure, it becomes empty so later requests fall back to editCity.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null) {

				moveCity = result.getRegeocodeAddress().getCity();
				if(moveCity.length() == 0){
					moveCity = result.getRegeocodeAddress().getProvince();//避免有些县没有城市
				}
				Log.i("RegeocodeeditCity=", moveCity);
			}
		} else {
			moveCity = "";//逆地理编码失败时置空
		}

	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}
}
