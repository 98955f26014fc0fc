/*
 * Shows a paged list of parking orders for one status tab, fetching each page from the server and
 * adding it to a list drawn by an inner adapter. initData inflates the layout and creates an empty
 * backing list. initView wires the list, the pull-to-refresh listener and a tap-to-load-more
 * footer, then asks for page 1, and processingLogic binds the adapter. getOrderList posts the
 * status filter and the shared page counter; on success it adds the rows, toggles the empty-state
 * view, updates the footer and advances the page. Each row's buttons open payment, floor-plan,
 * navigation, reorder or detail screens depending on the order status.
 */
package com.brasatia.community.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.NavigateAty;
import com.brasatia.community.activity.home.PayAty;
import com.brasatia.community.activity.home.SubmitOrderAty;
import com.brasatia.community.activity.my.ImageMsgAty;
import com.brasatia.community.activity.my.OrderDetailAty;
import com.brasatia.community.base.BaseFragment;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.OrderListBean;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.ImageUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Lint is silenced for the non-default constructor; when Android recreates the fragment it calls
 * the no-arg constructor, so orderType falls back to 0.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseFragment implements RefreshListView.OnBaiduRefreshListener {

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * The what-code onRefresh sends and mHandler handles to end the pull-to-refresh animation.
     */
    private final int REFRESH_COMPLETE = 0;

    private boolean isShow = true;

    /**
     * Replaced by a new instance whenever a response arrives while the backing list is empty.
     */
    private MyAdapter mMyAdapter;

    /**
     * Backing rows shared by reference with the adapter. onResponse appends to this list when it
     * already has rows, or swaps in the server's list when it is empty. onRefresh replaces it with
     * a new empty list so the next response takes the swap path.
     */
    private List<OrderListBean.DataListEntity> mOrderListBeanData;

    /**
     * getOrderList maps this tab value to the server's order status codes, which do not match the
     * tab numbers one to one.
     */
    private int orderType = 0;//0全部，1待付款，2已付款，3已完成

    //第几页，默认1
    private int page = 1;
    private int mPage;
    private LinearLayout ll_no_data;
    private RefreshListView lv_order;
    /**
     * The last successfully parsed response. The footer click reads its totalPage, so it only
     * holds data after the first successful load.
     */
    private OrderListBean orderBean;
    /**
     * The footer's content area; its hint text and progress bar are switched between idle, loading
     * and "no more" states.
     */
    private RelativeLayout loadMoreButton;
    private TextView loadMore;
    private View bottomView;

    /**
     * The tab type is kept only in this field, not in an arguments bundle, so it survives only as
     * long as this instance.
     */
    public OrderFragment(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Used when the system recreates the fragment; orderType stays 0, so the unfiltered list is
     * requested.
     */
    public OrderFragment() {
        super();
    }

    /**
     * Needs the fragment's view to exist, because every lookup goes through getView().
     */
    @Override
    public void initView() {
        ll_no_data = (LinearLayout) getView().findViewById(R.id.ll_no_data);
        lv_order = (RefreshListView) getView().findViewById(R.id.lv_order);
        lv_order.setOnRefreshListener(this);
        // A transparent cache color hint stops the list from painting a solid color behind rows
        // while scrolling.
        lv_order.setCacheColorHint(0);
        lv_order.setDividerHeight(0);

        // Inflated with no parent because the view is attached below as a list footer, not into a
        // layout.
        bottomView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        loadMoreButton = (RelativeLayout) bottomView.findViewById(R.id.xlistview_footer_content);
        loadMoreButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("dd","### aaa = "+orderBean.getData().getPageInfo().getTotalPage());
                Log.d("dd","### page = "+page);
                // Asks for another page only while the server's totalPage is at least the next
                // page to fetch. Example: totalPage 3 with page 3 loads again; after page 3 loads,
                // page becomes 4 and 3 >= 4 stops further requests.
                if (orderBean.getData().getPageInfo().getTotalPage() >= page) {
                    // Switches the footer to its loading look until onResponse restores it.
                    loadMoreButton.findViewById(R.id.xlistview_footer_hint_textview).setVisibility(View.INVISIBLE);
                    loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.VISIBLE);
                    getOrderList(orderType);
                }

            }
        });

        // The footer is attached before any request starts, so onResponse can always update its
        // hint and progress bar.
        lv_order.addFooterView(bottomView);
        // Resets the shared counter so that building the view again starts from the first page.
        page = 1;
        getOrderList(orderType);
    }

    /**
     * Creates the empty list here so processingLogic and the first response never see a null list.
     */
    @Override
    public void initData() {
        initLayout(R.layout.fragment_order_layout);
        mOrderListBeanData = new ArrayList<>();
    }

    /**
     * On first display the list is usually still empty, so the empty-state layout shows until the
     * first response toggles it.
     */
    @Override
    public void processingLogic() {

        if (mOrderListBeanData.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            lv_order.setVisibility(View.VISIBLE);
        }else{
            ll_no_data.setVisibility(View.VISIBLE);
            lv_order.setVisibility(View.GONE);
        }

        // The adapter holds the same list object as the field, so later addAll calls show up after
        // notifyDataSetChanged.
        mMyAdapter = new MyAdapter(getContext(), mOrderListBeanData);
        lv_order.setAdapter(mMyAdapter);
    }

    /**
     * 获取订单列表
     */
    private void getOrderList(int orderType) {
        // Turns the tab into server status codes: tab 1 sends [1], tab 2 sends [2, 3], tab 3 sends
        // [0]. Tab 0 and any other value leave the list empty, so no status value is sent.
        ArrayList<Integer> orderStatusList = new ArrayList<>();
        switch (orderType) {
            case 1:
                orderStatusList.add(1);
                break;
            case 2:
                orderStatusList.add(2);
                orderStatusList.add(3);
                break;
            case 3:
                orderStatusList.add(0);
                break;
        }
        Map<String, String> params = new HashMap<>();
        // The whole status list is serialized to one string and sent as a single form field.
        String orderStatus = GsonUtil.getStringForObject(orderStatusList);
        params.put("orderStatus", orderStatus);

        // The page goes out as a decimal string. Only the success path advances it, so a failed
        // request retries the same page.
        params.put("page", page + "");

        HttpUtil.post(getContext(), params, "http://app.example/o2o_app/Order/getOrderList", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only a toast is shown; the page counter and list are not changed.
                Toast.makeText(getContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String string, int id) {
                // The base envelope is parsed first to read the code and message. A null result
                // means nothing on screen changes.
                Bean_S_Base base = GsonUtil.getModle(string, Bean_S_Base.class);
                if (base != null) {
                    if (HttpUtil.HTTP_BACK_CODE_OK == base.getCode()) {
                        orderBean = GsonUtil.getModle(string, OrderListBean.class);
                        // Append path for later pages. The else path runs after initData or a
                        // refresh, when the list is empty: it adopts the server's list and binds a
                        // new adapter to it.
                        if (mOrderListBeanData != null && mOrderListBeanData.size() > 0) {
                            mOrderListBeanData.addAll(orderBean.getData().getDataList());
                            mMyAdapter.notifyDataSetChanged();
                        } else {
                            mOrderListBeanData = orderBean.getData().getDataList();
                            mMyAdapter = new MyAdapter(getContext(), mOrderListBeanData);
                            lv_order.setAdapter(mMyAdapter);
                        }
                        // Re-evaluated after every successful load, so the empty-state view
                        // follows the current row count.
                        if (mOrderListBeanData.size() > 0) {
                            ll_no_data.setVisibility(View.GONE);
                            lv_order.setVisibility(View.VISIBLE);
                        }else{
                            ll_no_data.setVisibility(View.VISIBLE);
                            lv_order.setVisibility(View.GONE);
                        }

                        // The last page has been reached. Example: totalPage 2 and page 2 show
                        // "没有更多" and hide the spinner, but page still goes to 3, so the footer's 2
                        // >= 3 check blocks more clicks. totalPage 0 with page 1 also lands here.
                        if (orderBean.getData().getPageInfo().getTotalPage() <= page){
                            loadMoreButton.findViewById(R.id.xlistview_footer_hint_textview).setVisibility(View.VISIBLE);
                            ((TextView) loadMoreButton.findViewById(R.id.xlistview_footer_hint_textview)).setText("没有更多");
                            loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.INVISIBLE);
                            page++;
                            return;
                        }

                        // More pages remain: advance to the next page and return the footer to its
                        // idle hint.
                        page++;
                        loadMoreButton.findViewById(R.id.xlistview_footer_hint_textview).setVisibility(View.VISIBLE);
                        loadMoreButton.findViewById(R.id.xlistview_footer_progressbar).setVisibility(View.INVISIBLE);

                    } else if (HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == base.getCode()) {
                        // Login failure: pending requests are cancelled through HttpUtil, the host
                        // activity is closed, and CommonUtil.exitLogin gets the failure code.
                        HttpUtil.cancleRequest(getContext());
                        getActivity().finish();
                        CommonUtil.exitLogin(getActivity(), HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                    } else {
                        // Any other code shows the server's message text as a toast.
                        Toast.makeText(getContext(), base.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


    /**
     * Builds one order row per entry. The list is captured by reference in the constructor, so
     * when the fragment field points to a new list, a new adapter must be bound, as onResponse
     * does.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<OrderListBean.DataListEntity> mOrderListBeanData;

        public MyAdapter(Context context, List<OrderListBean.DataListEntity> orderListBeanData) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.mOrderListBeanData = orderListBeanData;
        }

        @Override
        public int getCount() {
            return mOrderListBeanData.size();
        }

        @Override
        public Object getItem(int position) {
            return mOrderListBeanData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than order identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final OrderListBean.DataListEntity data = mOrderListBeanData.get(position);
            // A fresh row is inflated on every call and convertView is not used. Each row
            // therefore starts from the layout's default state, and any button a status case
            // leaves alone keeps its XML visibility and text.
            View view = inflater.inflate(R.layout.item_order_layout, null);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
            viewHolder.txtv_parking_name.setText(data.getParkLotName());
            viewHolder.txtv_name.setText(data.getSetName());
            // The price string is shown after a yuan sign without any formatting.
            viewHolder.txtv_pice.setText("￥ " + data.getPrice());
            viewHolder.txtv_date.setText("有效期至:" + data.getValidTo());
            // orderStatus must be a numeric string, or Integer.valueOf throws. Only 0 to 4 are
            // handled; other values leave the state text and buttons at their layout defaults.
            int orderStatus = Integer.valueOf(data.getOrderStatus()).intValue();
            switch (orderStatus) {
                // Completed orders show floor plan and navigation buttons, plus reorder unless the
                // order was an extension.
                case 0:
                    //已完成
                    viewHolder.txtv_state.setText("已完成");
                    viewHolder.txtv_state.setTextColor(getResources().getColor(R.color.order_blue));
                    viewHolder.btn_one.setVisibility(View.VISIBLE);
                    viewHolder.btn_two.setVisibility(View.VISIBLE);
                    viewHolder.btn_four.setVisibility(View.GONE);
                    viewHolder.btn_one.setText("查看平面图");
                    viewHolder.btn_one.setBackgroundResource(R.drawable.selector_button_line_2);
                    viewHolder.btn_two.setText("导航");
                    viewHolder.btn_two.setBackgroundResource(R.drawable.selector_button_line);
                    // A payType of 2 marks an extension: "-续时" is added to the name and reorder is
                    // hidden. An empty payType skips this block, leaving btn_three as the layout
                    // sets it, with no text assigned.
                    if (!TextUtils.isEmpty(data.getPayType())) {
                        if (Integer.valueOf(data.getPayType()).intValue() == 2) {
                            viewHolder.txtv_name.setText(data.getSetName() + "-续时");
                            viewHolder.btn_three.setVisibility(View.GONE);
                        } else {
                            viewHolder.btn_three.setText("再来一单");
                            viewHolder.btn_three.setVisibility(View.VISIBLE);
                            viewHolder.btn_three.setBackgroundResource(R.drawable.selector_button_line);
                        }
                    }
                    viewHolder.btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The floor plan opens only when at least one lot image exists, and
                            // only the first image's source is passed on.
                            if (data.getParkLotImg() == null || data.getParkLotImg().isEmpty()) {
                                return;
                            }
                            Intent intent = new Intent(context, ImageMsgAty.class);
                            intent.putExtra("img_url", data.getParkLotImg().get(0).getImg_src());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.btn_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigation(data.getLongitude(), data.getLatitude(), data.getCityCode(), data.getAddress(), data.getPrice(), data.getParkLotName());
                        }
                    });
                    viewHolder.btn_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnceOrder(data);
                        }
                    });
                    break;
                // Pending orders show a single pay button; the other three are hidden.
                case 1:
                    //待支付
                    viewHolder.txtv_state.setText("待支付");
                    viewHolder.txtv_state.setTextColor(getResources().getColor(R.color.order_orange));
                    viewHolder.btn_one.setText("支付");
                    viewHolder.btn_one.setBackgroundResource(R.drawable.selector_button_line_2);
                    viewHolder.btn_two.setVisibility(View.GONE);
                    viewHolder.btn_three.setVisibility(View.GONE);
                    viewHolder.btn_four.setVisibility(View.GONE);
                    // The else branch repeats the plain set name from above, so only payType 2
                    // changes the title.
                    if (!TextUtils.isEmpty(data.getPayType())) {
                        if (Integer.valueOf(data.getPayType()).intValue() == 2) {
                            viewHolder.txtv_name.setText(data.getSetName() + "-续时");
                        } else {
                            viewHolder.txtv_name.setText(data.getSetName());
                        }
                    }
                    viewHolder.btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole order entity goes to PayAty along with a source tag and
                            // the string "0" as orderType.
                            Intent intent = new Intent(getContext(), PayAty.class);
                            intent.putExtra("activityName", "OrderFragment");
                            intent.putExtra("orderType", "0");
                            intent.putExtra("activityBean", data);
                            startActivity(intent);
                        }
                    });
                    break;
                // Status 2 and status 3 draw the same paid row.
                case 2:
                    //已支付
                    viewHolder.txtv_state.setText("已支付");
                    viewHolder.txtv_state.setTextColor(getResources().getColor(R.color.order_blue));
                    viewHolder.btn_one.setVisibility(View.VISIBLE);
                    viewHolder.btn_two.setVisibility(View.VISIBLE);
                    viewHolder.btn_four.setVisibility(View.VISIBLE);
                    viewHolder.btn_one.setText("查看平面图");
                    viewHolder.btn_one.setBackgroundResource(R.drawable.selector_button_line_2);
                    viewHolder.btn_two.setText("导航");
                    viewHolder.btn_two.setBackgroundResource(R.drawable.selector_button_line);
                    if (!TextUtils.isEmpty(data.getPayType())) {
                        if (Integer.valueOf(data.getPayType()).intValue() == 2) {
                            viewHolder.txtv_name.setText(data.getSetName() + "-续时");
                            viewHolder.btn_three.setVisibility(View.GONE);
                        } else {
                            viewHolder.btn_three.setText("再来一单");
                            viewHolder.btn_three.setVisibility(View.VISIBLE);
                            viewHolder.btn_three.setBackgroundResource(R.drawable.selector_button_line);
                        }
                    }
                    // btn_four was made visible above and is hidden again here, so paid rows end
                    // up without it.
                    viewHolder.btn_four.setVisibility(View.GONE);
                    viewHolder.btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getParkLotImg() == null || data.getParkLotImg().isEmpty()) {
                                return;
                            }
                            Intent intent = new Intent(context, ImageMsgAty.class);
                            intent.putExtra("img_url", data.getParkLotImg().get(0).getImg_src());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.btn_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigation(data.getLongitude(), data.getLatitude(), data.getCityCode(), data.getAddress(), data.getPrice(), data.getParkLotName());
                        }
                    });
                    viewHolder.btn_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnceOrder(data);
                        }
                    });
                    break;
                // Same rendering and handlers as status 2.
                case 3:
                    //已支付
                    viewHolder.txtv_state.setText("已支付");
                    viewHolder.txtv_state.setTextColor(getResources().getColor(R.color.order_blue));
                    viewHolder.btn_one.setVisibility(View.VISIBLE);
                    viewHolder.btn_two.setVisibility(View.VISIBLE);
                    viewHolder.btn_four.setVisibility(View.VISIBLE);
                    viewHolder.btn_one.setText("查看平面图");
                    viewHolder.btn_one.setBackgroundResource(R.drawable.selector_button_line_2);
                    viewHolder.btn_two.setText("导航");
                    viewHolder.btn_two.setBackgroundResource(R.drawable.selector_button_line);
                    if (!TextUtils.isEmpty(data.getPayType())) {
                        if (Integer.valueOf(data.getPayType()).intValue() == 2) {
                            viewHolder.txtv_name.setText(data.getSetName() + "-续时");
                            viewHolder.btn_three.setVisibility(View.GONE);
                        } else {
                            viewHolder.btn_three.setText("再来一单");
                            viewHolder.btn_three.setVisibility(View.VISIBLE);
                            viewHolder.btn_three.setBackgroundResource(R.drawable.selector_button_line);
                        }
                    }

                    viewHolder.btn_four.setVisibility(View.GONE);
                    viewHolder.btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (data.getParkLotImg() == null || data.getParkLotImg().isEmpty()) {
                                return;
                            }
                            Intent intent = new Intent(context, ImageMsgAty.class);
                            intent.putExtra("img_url", data.getParkLotImg().get(0).getImg_src());
                            context.startActivity(intent);
                        }
                    });
                    viewHolder.btn_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigation(data.getLongitude(), data.getLatitude(), data.getCityCode(), data.getAddress(), data.getPrice(), data.getParkLotName());
                        }
                    });
                    viewHolder.btn_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnceOrder(data);
                        }
                    });
                    break;
                // Cancelled orders reuse btn_one as the navigate button. Its background is not set
                // here, so it keeps the layout's default drawable.
                case 4:
                    //已取消
                    viewHolder.txtv_state.setText("已取消");
                    viewHolder.txtv_state.setTextColor(getResources().getColor(R.color.font_second_color));
                    viewHolder.btn_one.setVisibility(View.VISIBLE);
                    viewHolder.btn_one.setText("导航");
                    viewHolder.btn_two.setVisibility(View.GONE);
                    viewHolder.btn_four.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.getPayType())) {
                        if (Integer.valueOf(data.getPayType()).intValue() == 2) {
                            viewHolder.txtv_name.setText(data.getSetName() + "-续时");
                            viewHolder.btn_three.setVisibility(View.GONE);
                        } else {
                            viewHolder.btn_three.setText("再来一单");
                            viewHolder.btn_three.setVisibility(View.VISIBLE);
                            viewHolder.btn_three.setBackgroundResource(R.drawable.selector_button_line);
                        }
                    }

                    viewHolder.btn_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigation(data.getLongitude(), data.getLatitude(), data.getCityCode(), data.getAddress(), data.getPrice(), data.getParkLotName());
                        }
                    });
                    viewHolder.btn_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnceOrder(data);
                        }
                    });
                    break;
            }

            // Only the first service image is loaded. When there are none, img_pic keeps whatever
            // its layout defines.
            if (data.getServiceImg() != null && data.getServiceImg().size() > 0) {
                ImageUtils.showPic(viewHolder.img_pic, data.getServiceImg().get(0).getImg_src(), ImageUtils.initOptions(R.drawable.img_default_park));
            }

            // Tapping anywhere else on the row opens the order detail screen, keyed by orderId.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailAty.class);
                    intent.putExtra("orderId", data.getOrderId());
                    context.startActivity(intent);

                }
            });
            return view;
        }

        /**
         * Passes coordinates and price as the strings the entity holds, with type 1 and a source
         * tag, to NavigateAty.
         */
        private void navigation(String longitude, String latitude, String cityCode, String address, String parkPrice, String parkName) {
            Intent intent = new Intent(context, NavigateAty.class);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("type", 1);
            intent.putExtra("address", address);
            intent.putExtra("activityName", "OrderFragment");
            intent.putExtra("parkPrice", parkPrice);
            intent.putExtra("parkName", parkName);
            context.startActivity(intent);
        }

        /**
         * Reorder hands the whole previous order entity to SubmitOrderAty to start a new order.
         */
        private void OnceOrder(OrderListBean.DataListEntity data) {
            Intent intent = new Intent(context, SubmitOrderAty.class);
            intent.putExtra("activityName", "OrderFragment");
            intent.putExtra("activityBean", data);
            context.startActivity(intent);
        }

        /**
         * Holds the row's child views. The enclosing adapter reads its private fields directly,
         * which Java allows for nested classes.
         */
        public class ViewHolder {

            private TextView txtv_parking_name;
            private TextView txtv_state;
            private TextView txtv_name;
            private TextView txtv_pice;
            private TextView txtv_date;

            private ImageView img_pic;

            private Button btn_one;
            private Button btn_two;
            private Button btn_three;
            private Button btn_four;

            public ViewHolder(View view) {
                txtv_parking_name = (TextView) view.findViewById(R.id.txtv_parking_name);
                txtv_state = (TextView) view.findViewById(R.id.txtv_state);
                txtv_name = (TextView) view.findViewById(R.id.txtv_name);
                txtv_pice = (TextView) view.findViewById(R.id.txtv_pice);
                txtv_date = (TextView) view.findViewById(R.id.txtv_date);

                img_pic = (ImageView) view.findViewById(R.id.img_pic);

                btn_one = (Button) view.findViewById(R.id.btn_one);
                btn_two = (Button) view.findViewById(R.id.btn_two);
                btn_three = (Button) view.findViewById(R.id.btn_three);
                btn_four = (Button) view.findViewById(R.id.btn_four);

            }
        }


    }

    /**
     * Cancel pending http requests
     */
    @Override
    public void onStop() {
        super.onStop();
        // Pending requests are cancelled through HttpUtil when the fragment stops. A page load in
        // flight then has no effect, and page stays where it was.
        HttpUtil.cancleRequest(getContext());
    }

    @Override
    public void onRefresh() {
        // Waits one second off the main thread, then posts the reset-and-fetch and sends
        // REFRESH_COMPLETE through the same handler. The reset therefore runs before the
        // completion message, while the request itself finishes later and asynchronously.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new empty list, rather than clearing the old one, sends the next
                            // response down the swap path in onResponse, which binds a fresh
                            // adapter. The old adapter keeps showing the old rows until then.
                            mOrderListBeanData = new ArrayList<OrderListBean.DataListEntity>();
                            page = 1;
                            getOrderList(orderType);
                        }
                    });
                    mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A no-arg Handler binds to the Looper of the thread that builds the fragment, so messages and
     * posted runnables run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Ends the refresh indicator and scrolls back to the first row.
                    lv_order.setOnRefreshComplete();
                    lv_order.setSelection(0);
                    break;
                default:
                    break;
            }
        }
    };

}
