/*
 * Shows the details of one order: it fetches the order by the id passed in the intent and fills
 * the screen with the lot, package, payment, customer and order info. initData must run before
 * processingLogic, because getOrderDetail posts the orderId field; the reply is parsed into
 * mOrderMessageBean, and initMsg then fills the views. showButton then reads the status code in
 * nType to choose either a pay/cancel bar or up to four action slots. The slots lead to
 * navigation, a lot map image, re-ordering, overtime renewal or a door list. Cancelling posts to
 * the server, sets nType to 4 and calls showButton again so the bar changes in place.
 */
package com.brasatia.community.activity.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.NavigateAty;
import com.brasatia.community.activity.home.PayAty;
import com.brasatia.community.activity.home.RenewSubmitOrderAty;
import com.brasatia.community.activity.home.SubmitOrderAty;
import com.brasatia.community.activity.home.TheDoorsListAty;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.OrderMessageBean;
import com.brasatia.community.utils.ActivityCollector;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.ImageUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OrderDetailAty extends BaseActivity {

	private ImageButton imgbtn_left,imgbtn_right;

	private View lay_title;
	private TextView txtv_title,	 txtv_order_state;

	//标题
	private TextView txtv_park_name,txtv_name,txtv_pice,txtv_date;
	private RelativeLayout rl_park_map;
    private LinearLayout ll_buttom_pay,ll_buttom_other;
    /**
     * Four generic action slots whose labels, visibility and click targets are set again by
     * showButton for each status, so one slot means different actions in different states.
     */
    private RelativeLayout rl_one,rl_two,rl_three,rl_four;
    private TextView txtv_one,txtv_two,txtv_three,txtv_four;
	//支付信息
    private TextView txtv_order_pice,txtv_total,txtv_paid;
	//用户信息
	private TextView txtv_car_number,txtv_user_name;
	//订单信息
	private TextView txtv_order_number,txtv_order_date,txtv_paid_state;

	//按钮
	private Button btn_cancel, btn_pay;

	/**
	 * Stays null until the first reply with an OK code; the park-map click checks for null, but
	 * the handlers set in showButton run only after initMsg has filled it.
	 */
	private OrderMessageBean mOrderMessageBean;

	private LinearLayout ll_user_phone;

	private ImageView img_pic;

	/**
	 * Raw list of the phone number's characters, or null when the phone is empty; initMsg builds
	 * one tappable view per element.
	 */
	private  ArrayList aryPhoneNum;

	// 传入的订单ID
	private String orderId;

	/**
	 * Pixel sizes worked out from the screen density in initMsg; they stay 0 until then.
	 */
	private int leftAndRightPadding = 0;
	private int topAndBottomPadding = 0;
	private  int LeftAndTopMargin = 0;

    /**
     * Order status code that drives showButton. The start value is replaced by the parsed status
     * before showButton first runs, and set to 4 after a successful cancel.
     */
    private  int nType = 2;
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_order_detail);
		// Registers this screen with ActivityCollector so that clearOrderActivity can close it
		// together with the other order screens.
		ActivityCollector.addOrderActivity(this);
	}

	@Override
	public void initView() {
		imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);
		txtv_title = (TextView) findViewById(R.id.txtv_title);
		imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);
		lay_title = findViewById(R.id.lay_title);
		lay_title.setBackgroundColor(Color.WHITE);


		txtv_park_name = (TextView) findViewById(R.id.txtv_park_name);
        txtv_order_state = (TextView) findViewById(R.id.txtv_order_state);
		txtv_name = (TextView) findViewById(R.id.txtv_name);
		txtv_pice = (TextView) findViewById(R.id.txtv_pice);
		txtv_date = (TextView) findViewById(R.id.txtv_date);

		txtv_order_pice = (TextView) findViewById(R.id.txtv_order_pice);
		txtv_total = (TextView) findViewById(R.id.txtv_total);
		txtv_paid = (TextView) findViewById(R.id.txtv_paid);

		txtv_car_number = (TextView) findViewById(R.id.txtv_car_number);
		txtv_user_name = (TextView) findViewById(R.id.txtv_user_name);

		txtv_order_number = (TextView) findViewById(R.id.txtv_order_number);
		txtv_order_date = (TextView) findViewById(R.id.txtv_order_date);
		txtv_paid_state = (TextView) findViewById(R.id.txtv_paid_state);

		rl_park_map = (RelativeLayout) findViewById(R.id.rl_park_map);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_pay = (Button) findViewById(R.id.btn_pay);
        ll_buttom_pay = (LinearLayout) findViewById(R.id.ll_buttom_pay);
        ll_buttom_other = (LinearLayout) findViewById(R.id.ll_buttom_other);
        rl_one = (RelativeLayout) findViewById(R.id.rl_one);
        rl_two = (RelativeLayout) findViewById(R.id.rl_two);
        rl_three = (RelativeLayout) findViewById(R.id.rl_three);
        rl_four = (RelativeLayout) findViewById(R.id.rl_four);
        txtv_one = (TextView) findViewById(R.id.txtv_one);
        txtv_two = (TextView) findViewById(R.id.txtv_two);
        txtv_three = (TextView) findViewById(R.id.txtv_three);
        txtv_four = (TextView) findViewById(R.id.txtv_four);

		ll_user_phone = (LinearLayout) findViewById(R.id.ll_user_phone);


		img_pic = (ImageView) findViewById(R.id.img_pic);

		// The right title button is repurposed as a dial button; its click handler is set in
		// processingLogic.
		imgbtn_right.setVisibility(View.VISIBLE);
		imgbtn_right.setBackgroundResource(R.drawable.call_phone);

		txtv_title.setText("订单详情");
	}

	@Override
	public void initData() {
		// May be null if the caller put no extra; the value is posted as is.
		orderId = getIntent().getStringExtra("orderId");
	}

	@Override
	public void processingLogic() {
		// Starts the asynchronous fetch first; the listeners below are attached at once, before
		// any reply arrives.
		getOrderDetail();
		imgbtn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// activityName is read as an int here, and a missing extra gives -1. Only the
				// value 0 finishes straight back; any other value clears the order screens and
				// opens MyOrderAty before finishing.
				if (getIntent().getIntExtra("activityName", -1) != 0) {
					ActivityCollector.clearOrderActivity();
					Intent intent = new Intent(OrderDetailAty.this, MyOrderAty.class);
					startActivity(intent);	
				}				
				finish();
			}
		});
		
		rl_park_map.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards clicks made before the order has loaded.
				if (mOrderMessageBean == null) {
					return;
				}
				Intent intent = new Intent(OrderDetailAty.this, NavigateAty.class);
				intent.putExtra("cityCode", mOrderMessageBean.getData().getSetInfo().getCityCode());
				intent.putExtra("longitude", mOrderMessageBean.getData().getSetInfo().getLongitude());
				intent.putExtra("latitude", mOrderMessageBean.getData().getSetInfo().getLatitude());
				intent.putExtra("address", mOrderMessageBean.getData().getSetInfo().getParkLotAddress());
				intent.putExtra("parkPrice", mOrderMessageBean.getData().getSetInfo().getSetPrice());
				intent.putExtra("parkName", mOrderMessageBean.getData().getSetInfo().getParkLotName());
				startActivity(intent);
			}
		});

		imgbtn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				// ACTION_DIAL only opens the dialer with the number filled in and places no call,
				// so no call permission is needed.
				Intent IT_CallPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				IT_CallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(IT_CallPhone);

			}
		});
	}

	/*
	 * 重写物理键返回事件，保证能响应按键事件
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Repeats the left-button logic so the hardware back key follows the same return path.
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	if (getIntent().getIntExtra("activityName", -1) != 0) {
	    		ActivityCollector.clearOrderActivity();
	    		Intent intent = new Intent(OrderDetailAty.this, MyOrderAty.class);
				startActivity(intent);	
			}			
			finish();
	    }
		// Returns true for every key code, so the event is reported as handled whether or not it
		// was the back key.
		return true;
	}	

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		// With no network, the screen shows a message and closes, since nothing could be
		// displayed.
		if(!HttpUtil.isNetworkAvailable(OrderDetailAty.this)){
			Toast.makeText(OrderDetailAty.this,getString(R.string.str_no_net_msg),Toast.LENGTH_SHORT).show();
			finish();
		}else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId);
			Log.d("dd", "### orderId = "+orderId);
			HttpUtil.post(OrderDetailAty.this, params, "http://api.example/o2o_app/Order/getOrderDetail", new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					// On a failed request only a toast appears, and the views keep their layout
					// defaults.
					Toast.makeText(OrderDetailAty.this,"服务器连接超时",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onResponse(String response, int id) {
					Log.d("dd", "### getOrderDetail = "+response);
					// The reply is parsed twice: first into the base bean to read the code, then,
					// only on an OK code, into the full order bean.
					Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
					// A reply that does not parse gives a null bean and is ignored with no
					// message.
					if (bean!=null) {
						if (HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
							mOrderMessageBean = GsonUtil.getModle(response, OrderMessageBean.class);
							initMsg();
						} else if(HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()){					//重新登录
							// A login-failure code hands over to CommonUtil.exitLogin instead of
							// showing the order.
							CommonUtil.exitLogin(OrderDetailAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
						} else {
							Toast.makeText(OrderDetailAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	private void initMsg() {
		// Only the first service image is shown; with a null or empty list the image view keeps
		// what the layout gives it.
		if (mOrderMessageBean.getData().getSetInfo().getServiceImg()!=null
				&& mOrderMessageBean.getData().getSetInfo().getServiceImg().size()>0) {
			ImageUtils.showPic(img_pic, mOrderMessageBean.getData().getSetInfo().getServiceImg().get(0).getImg_src(),
					ImageUtils.initOptions(R.drawable.img_default_park));
		}
		// 车场
		txtv_park_name.setText(mOrderMessageBean.getData().getSetInfo().getParkLotName());
		// 套餐
		if (!TextUtils.isEmpty(mOrderMessageBean.getData().getBasicInfo().getOrderType())
				&& Integer.valueOf(mOrderMessageBean.getData().getBasicInfo().getOrderType()) == 2) {
			txtv_name.setText(mOrderMessageBean.getData().getSetInfo().getSetName()+"-续时");
		} else {
			txtv_name.setText(mOrderMessageBean.getData().getSetInfo().getSetName());
		}
		txtv_pice.setText("￥ "+mOrderMessageBean.getData().getSetInfo().getSetPrice());
		txtv_date.setText("有效日期:"+	mOrderMessageBean.getData().getSetInfo().getValidFrom()+ " 至 "+
						mOrderMessageBean.getData().getSetInfo().getValidTo());

		// Hides the fourth slot when the package is not overtime; for status 0, showButton decides
		// its visibility again.
		if (!mOrderMessageBean.getData().getSetInfo().isIs_overtime()) {
			rl_four.setVisibility(View.GONE);
		}

		//支付信息
		if (mOrderMessageBean.getData().getPayInfo()!=null) {
			txtv_order_pice.setText("￥ "+mOrderMessageBean.getData().getPayInfo().getOrderPrice());
			txtv_total.setText("￥ "+mOrderMessageBean.getData().getPayInfo().getTotalPrice());
			txtv_paid.setText("￥ "+mOrderMessageBean.getData().getPayInfo().getPayPrice());
		}

		// 车牌号
		txtv_car_number.setText(mOrderMessageBean.getData().getCustomerInfo().getCarNumber());
		txtv_user_name.setText(mOrderMessageBean.getData().getCustomerInfo().getCustomerName());
		// 订单信息
		txtv_order_number.setText(mOrderMessageBean.getData().getBasicInfo().getOrderCode());
		// 订单时间
		txtv_order_date.setText(mOrderMessageBean.getData().getBasicInfo().getCreateTime());


		//用户手机号
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float cent = dm.density;

		// Converts dp to px, e.g. at density 2.0 the horizontal padding is 14 px, the vertical
		// padding 8 px and the margin 14 px.
		leftAndRightPadding =(int) (7 * cent);
		topAndBottomPadding =(int) (4 * cent);
		LeftAndTopMargin =(int) (7 * cent);

		aryPhoneNum = splitPhone(mOrderMessageBean.getData().getCustomerInfo().getCustomerPhone());
		// Builds at most 11 views, one per phone character; a longer number is cut off after its
		// eleventh character.
		for (int i = 0; i < 11; i++) {
			// An empty phone makes splitPhone return null, so this returns from initMsg and the
			// status parse and showButton below do not run.
			if (aryPhoneNum == null) {
				return;
			}
			if (i >= aryPhoneNum.size()) {
				break;
			}
			TextView txtRela = new TextView(this);
			txtRela.setText(aryPhoneNum.get(i).toString());

			txtRela.setTextColor(getResources().getColor(
					R.color.font_first_color));
			txtRela.setBackground(getResources().getDrawable(
					R.drawable.border_red));
			txtRela.setPadding(leftAndRightPadding, topAndBottomPadding,
					leftAndRightPadding, topAndBottomPadding);
			ll_user_phone.addView(txtRela);
			// Every character view dials the whole customer number, not just its own digit.
			txtRela.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent IT_CallPhone = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + mOrderMessageBean.getData().getCustomerInfo().getCustomerPhone()));
					IT_CallPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(IT_CallPhone);

				}
			});
		}

        // Integer.valueOf throws on a null or non-numeric status, so the call to showButton below
        // then never runs.
        nType  = Integer.valueOf(mOrderMessageBean.getData().getBasicInfo().getOrderStatus());

        showButton();


	}


    private void showButton() {
        // Status codes handled: 0 done and 4 cancelled share the action slots, 1 unpaid shows the
        // pay bar, and 2 and 3 are both shown as paid. Any other code leaves the bars as they are.
        switch (nType){
            case 0: //完成
            case 4:  //已取消
                ll_buttom_pay.setVisibility(View.GONE);
                ll_buttom_other.setVisibility(View.VISIBLE);

                // Status 0: slot one re-orders unless the order is a renewal (type 2), slot two
                // navigates, slot three opens the lot map, and slot four offers overtime renewal
                // only when the package is overtime.
                if(nType == 0){
                    txtv_order_state.setText("已完成");
                    txtv_order_state.setTextColor(getResources().getColor(R.color.order_blue));
					if (!TextUtils.isEmpty(mOrderMessageBean.getData().getBasicInfo().getOrderType())) {
						if (Integer.valueOf(mOrderMessageBean.getData().getBasicInfo().getOrderType()) == 2){
							rl_one.setVisibility(View.GONE);
						} else {
							rl_one.setVisibility(View.VISIBLE);
							txtv_one.setText("再来一单");
						}
					}

                    txtv_two.setText("导航");
                    txtv_three.setText("查看平面图");
                    if (mOrderMessageBean.getData().getSetInfo().isIs_overtime()) {
                        txtv_four.setText("超时续费");
                        rl_four.setVisibility(View.VISIBLE);
                    } else {
                        rl_four.setVisibility(View.GONE);
                    }

                    rl_three.setBackgroundResource(R.drawable.selector_button_line_2);
                } else {
                    txtv_order_state.setText("已取消");
                    txtv_order_state.setTextColor(getResources().getColor(R.color.font_second_color));
					// With an empty order type, slot one keeps its previous visibility and text,
					// in this branch and in the done branch.
					if (!TextUtils.isEmpty(mOrderMessageBean.getData().getBasicInfo().getOrderType())) {
						if (Integer.valueOf(mOrderMessageBean.getData().getBasicInfo().getOrderType()) == 2){
							rl_one.setVisibility(View.GONE);
						} else {
							rl_one.setVisibility(View.VISIBLE);
							txtv_one.setText("再来一单");
						}
					}
                    txtv_two.setText("导航");
                    // A cancelled order keeps only re-order and navigation; the map and renewal
                    // slots are hidden.
                    rl_three.setVisibility(View.GONE);
                    rl_four.setVisibility(View.GONE);
                }



                // These listeners are attached for both statuses 0 and 4; hidden slots take no
                // clicks, so extra handlers on them do nothing.
                rl_one.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnceOrder();
                    }
                });
                rl_two.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigation(

                                mOrderMessageBean.getData().getSetInfo().getLongitude(),
                                mOrderMessageBean.getData().getSetInfo().getLatitude(),
                                mOrderMessageBean.getData().getSetInfo().getCityCode(),
                                mOrderMessageBean.getData().getSetInfo().getParkLotAddress(),
                                mOrderMessageBean.getData().getSetInfo().getSetPrice(),
                                mOrderMessageBean.getData().getSetInfo().getParkLotName());
                    }
                });

                rl_three.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOrderMessageBean.getData().getSetInfo().getParkLotImg() == null
                                || mOrderMessageBean.getData().getSetInfo().getParkLotImg().isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(OrderDetailAty.this, ImageMsgAty.class);
                        intent.putExtra("img_url", mOrderMessageBean.getData().getSetInfo().getParkLotImg().get(0).getImg_src());
                        startActivity(intent);
                    }
                });

                rl_four.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimeOutOrder();
                    }
                });

                break;
            // Unpaid: the slot bar is swapped for the cancel and pay buttons.
            case 1:    //待支付
                txtv_order_state.setText("待支付");
                txtv_order_state.setTextColor(getResources().getColor(R.color.order_orange));
                ll_buttom_pay.setVisibility(View.VISIBLE);
                ll_buttom_other.setVisibility(View.GONE);
                //取消订单
                btn_cancel.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        // Cancelling asks for confirmation first; the server call happens only in
                        // the dialog's cancel button.
                        showDialog(OrderDetailAty.this);
                    }
                });
                btn_pay.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderDetailAty.this,PayAty.class);
                        intent.putExtra("activityName", "OrderDetailAty");
                        // PayAty gets order type "0", while overtime renewal sends "1" to
                        // RenewSubmitOrderAty.
                        intent.putExtra("orderType", "0");
                        intent.putExtra("activityBean", mOrderMessageBean);
                        startActivity(intent);
                    }
                });
                break;
            // Paid orders reuse the four slots in a different order: door list, re-order (hidden
            // for renewals), navigation, lot map.
            case 2:  //已支付
            case 3:
                txtv_order_state.setText("已支付");
                txtv_order_state.setTextColor(getResources().getColor(R.color.order_blue));
                ll_buttom_pay.setVisibility(View.GONE);
                ll_buttom_other.setVisibility(View.VISIBLE);
                txtv_one.setText("查看门禁");
                if (!TextUtils.isEmpty(mOrderMessageBean.getData().getBasicInfo().getOrderType())) {
                    if (Integer.valueOf(mOrderMessageBean.getData().getBasicInfo().getOrderType()) == 2){
                        rl_two.setVisibility(View.GONE);
                    } else {
                        rl_two.setVisibility(View.VISIBLE);
                        txtv_two.setText("再来一单");
                    }
                }
                txtv_three.setText("导航");
                txtv_four.setText("查看平面图");
                rl_four.setVisibility(View.VISIBLE);
                rl_four.setBackgroundResource(R.drawable.selector_button_line_2);

                // In this branch the handlers go on the text views, not on the slot layouts, so
                // only taps on the label text respond.
                txtv_one.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderDetailAty.this, TheDoorsListAty.class);
                        intent.putExtra("precinct_id",mOrderMessageBean.getData().getSetInfo().getPrecinctId());
                        intent.putExtra("precinct_name",mOrderMessageBean.getData().getSetInfo().getPrecinctName());
                        startActivity(intent);
                    }
                });


                txtv_four.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Does nothing when the lot has no images; otherwise it shows the first
                        // one.
                        if (mOrderMessageBean.getData().getSetInfo().getParkLotImg() == null
                                || mOrderMessageBean.getData().getSetInfo().getParkLotImg().isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(OrderDetailAty.this, ImageMsgAty.class);
                        intent.putExtra("img_url", mOrderMessageBean.getData().getSetInfo().getParkLotImg().get(0).getImg_src());
                        startActivity(intent);
                    }
                });

                txtv_three.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigation(
                                mOrderMessageBean.getData().getSetInfo().getLongitude(),
                                mOrderMessageBean.getData().getSetInfo().getLatitude(),
                                mOrderMessageBean.getData().getSetInfo().getCityCode(),
                                mOrderMessageBean.getData().getSetInfo().getParkLotAddress(),
                                mOrderMessageBean.getData().getSetInfo().getSetPrice(),
                                mOrderMessageBean.getData().getSetInfo().getParkLotName());
                    }
                });

                txtv_two.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnceOrder();
                    }
                });
                break;
        }
    }


	/**
	 *
	 * @param str
	 *            手机号
	 * @return 手机号每一位字符组成的列表，手机号为空时返回null
	 */
	public ArrayList splitPhone(String str) {
		// Stores each character as a Character, e.g. "138" gives ['1', '3', '8']; a string that
		// CommonUtil.isEmpty treats as empty gives null, not an empty list.
		ArrayList mList = null;

		if (CommonUtil.isEmpty(str)){
			return mList;
		} else {
			mList = new ArrayList();
			for (int i = 0; i < str.length(); i++) {
				//将第i位字符存到list中
				mList.add(str.charAt(i));
			}
		}
		return mList;
	}

	/**
	 * 导航
	 */
	private void navigation(String longitude, String latitude, String cityCode, String address,String parkPrice,String parkName) {
		Intent intent = new Intent(OrderDetailAty.this, NavigateAty.class);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("longitude", longitude);
		intent.putExtra("latitude", latitude);
		intent.putExtra("address", address);
		intent.putExtra("type", 1);
		intent.putExtra("activityName", "OrderDetailAty");
		intent.putExtra("parkPrice", parkPrice);
		intent.putExtra("parkName", parkName);
		startActivity(intent);
	}

	/**
	 * 再来一单
	 */
	private void OnceOrder() {
		// Hands the whole loaded order to SubmitOrderAty so it can start a new order from the same
		// package.
		Intent intent = new Intent(OrderDetailAty.this, SubmitOrderAty.class);
		intent.putExtra("activityName", "OrderDetailAty");
		intent.putExtra("activityBean", mOrderMessageBean);
		startActivity(intent);
	}

    /**
     * 超时续费
     */
    private void TimeOutOrder() {
        Intent intent = new Intent(OrderDetailAty.this, RenewSubmitOrderAty.class);
        intent.putExtra("activityName", "OrderDetailAty");
        intent.putExtra("orderType", "1");

        // The bean is put through a Bundle as Serializable, which Bundle.putSerializable requires
        // the bean type to be.
        Bundle bd = new Bundle();
        bd.putSerializable("activityBean", mOrderMessageBean);
        intent.putExtras(bd);
        startActivity(intent);


    }


    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否取消订单");
        // The positive button is the "keep waiting" choice and only closes the dialog; the
        // negative button cancels.
        builder.setPositiveButton("再等等", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Map<String,String> params = new HashMap<String, String>();
                // Uses the order id from the loaded bean, not the id passed in the intent.
                params.put("orderId",mOrderMessageBean.getData().getBasicInfo().getOrderId());
                HttpUtil.post(OrderDetailAty.this, params, "http://api.example/o2o_app/Order/cancelOrder", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OrderDetailAty.this,"服务器请求超时",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("dd", "### btn_cancel = "+response);
                        Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                        if (bean!=null) {
                            // Only an OK code changes the screen; other codes and unparsable
                            // replies are dropped with no message.
                            if (HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                                // Moves the screen to the cancelled state in place, without
                                // fetching the order again.
                                nType = 4;
                                showButton();

                                Toast.makeText(OrderDetailAty.this,"取消成功",Toast.LENGTH_SHORT).show();
                                // The pay button is also disabled and greyed, although the
                                // cancelled state already hides its bar.
                                btn_pay.setEnabled(false);
                                btn_pay.setBackgroundResource(R.color.black_light);
                            }
                        }
                    }
                });

                // The dialog closes at once, before the cancel reply arrives.
                dialog.dismiss();

            }
        });
        builder.create().show();
    }
}
