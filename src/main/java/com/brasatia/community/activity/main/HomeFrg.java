/*
 * Builds a pull-to-refresh home screen whose one adapter draws five fixed HomeBean sections:
 * header, notices, top banner, latest order and two bottom banner lists. initData creates the
 * section beans and gives them lists the fragment keeps, so each network callback refreshes a
 * section by clearing and refilling the same list and then notifying the adapter. synData runs on
 * resume and after a pull refresh, and it fetches the role, the order and the banners. The role
 * reply stores the current community in shared preferences, rebuilds the adapter with the role
 * type, and only then asks for notices. The unread marker depends on the "is_read" preference, the
 * notice reply and a broadcast that is registered while the view exists.
 */
package com.brasatia.community.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.home.CaptureActivity;
import com.brasatia.community.activity.home.CommunityAty;
import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.activity.message.AnnouncementAty;
import com.brasatia.community.adapter.HomeAdapter;
import com.brasatia.community.base.BaseFragment;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.BeannerBean;
import com.brasatia.community.bean.HomeBean;
import com.brasatia.community.bean.MessageBean;
import com.brasatia.community.bean.OrderDetailBean;
import com.brasatia.community.bean.RoleBean;
import com.brasatia.community.ui.RefreshListView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.ImageUtils;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 首页
 */
public class HomeFrg extends BaseFragment implements RefreshListView.OnBaiduRefreshListener {
    /**
     * Message code sent by the refresh thread; the handler reacts only to this value.
     */
    private static final int REFRESH_COMPLETE = 0;
    private RefreshListView refreshListView;
    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;
    private TextView mTitle;
    /**
     * The same list object is held by the HOME_LIST_VIEW section bean; getOrderList refills it in
     * place and leaves at most one order in it.
     */
    private List<OrderDetailBean> mList;
    /**
     * Set only by the getRole reply and null before that; it is passed to CommunityAty and to the
     * rebuilt adapter.
     */
    private String roleType;

    private MainAty mMainAty;
    private String mCommunityID;
    private String mCommunityName;
    private RelativeLayout rl_choose_community;
    private String editCity;
    /**
     * These three lists are shared with the banner section beans, so they must be refilled in
     * place and never reassigned.
     */
    private List<BeannerBean.DataBean.DataListBean.TopBean> bannerList;
    private List<BeannerBean.DataBean.DataListBean.TopBean> banner1;
    private List<BeannerBean.DataBean.DataListBean.TopBean> banner2;
    private HomeAdapter homeAdapter;
    /**
     * The index order is fixed by initData, and getMessage relies on index 1 being the notice
     * section.
     */
    private List<HomeBean> homeList;
    private List<MessageBean.DataBean.DataListBean> messageList;
    private Button loadMore;
    private double lat;
    private double longt;
    private ImageView m_home_unread_prompt;
    private IntentFilter intentFilter;
    private Boolean hasNewNotice=false;

    /**
     * Built without a Looper argument, so it runs messages on the thread that created the
     * fragment; the refresh thread posts here instead of touching views itself.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // The spinner stops first, and then new requests start; they are asynchronous,
                    // so this notify redraws the current data, and each callback redraws again
                    // when its reply arrives.
                    refreshListView.setOnRefreshComplete();
                    synData();// 刷新数据
                    homeAdapter.notifyDataSetChanged();// 刷新UI
                    refreshListView.setSelection(0);// setSelection(0)表示将ListView定位到第一个item项上
                    break;
                default:
                    break;
            }
        }
    };

    public HomeFrg() {
    }

    /**
     * The left button reads preferences through mMainAty, so this must be called before that
     * button is clicked.
     */
    public void setMain(MainAty mainAty) {
        mMainAty = mainAty;
    }

    @Override
    public void initData() {
        // initView attaches homeAdapter, so this method must have run before it.
        initLayout(R.layout.activity_home);

        // The sections are added in this order: 0 header, 1 notices, 2 top banner, 3 order, 4
        // bottom images.
        homeList = new ArrayList<HomeBean>();
        HomeBean homeBean = new HomeBean();

        homeBean.setHomeViewType(HomeBean.HOME_HEADER);
        homeList.add(homeBean);

        homeBean=new HomeBean();
        homeBean.setHomeViewType(HomeBean.HOME_MESSAGE);
        messageList=new ArrayList<MessageBean.DataBean.DataListBean>();
        homeBean.setMessageList(messageList);
        homeList.add(homeBean);

        homeBean = new HomeBean();
        homeBean.setHomeViewType(HomeBean.HOME_BANNER);
        bannerList = new ArrayList<BeannerBean.DataBean.DataListBean.TopBean>();
        homeBean.setBannerList(bannerList);
        homeList.add(homeBean);

        mList = new ArrayList<>();
        HomeBean homeBean1 = new HomeBean();
        homeBean1.setHomeViewType(HomeBean.HOME_LIST_VIEW);
        homeBean1.setOrderList(mList);
        homeList.add(homeBean1);
        HomeBean homeBeanBottom = new HomeBean();

        banner1 = new ArrayList<BeannerBean.DataBean.DataListBean.TopBean>();
        banner2=new ArrayList<BeannerBean.DataBean.DataListBean.TopBean>();
        homeBeanBottom.setHomeViewType(HomeBean.HOME_BOTTOM_IMG);
        homeBeanBottom.setBanner1(banner1);
        homeBeanBottom.setBanner2(banner2);
        homeList.add(homeBeanBottom);

        // This first adapter has no role type; getRole replaces it once the role is known.
        homeAdapter = new HomeAdapter(getActivity(), homeList);
    }

    /**
     * 加载banner
     */
    private void getBanner() {
        // Sends no parameters; a reply that parses to null leaves the banners unchanged and shows
        // no toast.
        Map<String, String> parames = new HashMap<String, String>();
        String url = "http://community.example/o2o_app/Common/GetAdInfo";
        HttpUtil.post(rootView.getContext(), parames, url, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(rootView.getContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is first read only as the base wrapper to check its code; only an OK
                // code parses the whole body again as BeannerBean.
                Bean_S_Base bean_S_base = GsonUtil.getModle(response, Bean_S_Base.class);
                switch (bean_S_base.getCode()) {
                    case HttpUtil.HTTP_BACK_CODE_OK:
                        BeannerBean bannerBean = GsonUtil.getModle(response, BeannerBean.class);
                        if (bannerBean != null) {
                            if (bannerList.size() > 0) {
                                bannerList.clear();
                            }
                            if (banner1.size()>0){
                                banner1.clear();
                            }
                            if (banner2.size()>0){
                                banner2.clear();
                            }
                            // Top, banner1 and banner2 come from the same dataList and are all
                            // refilled before a single notify.
                            bannerList.addAll(bannerBean.getData().getDataList().getTop());
                            banner1.addAll(bannerBean.getData().getDataList().getBanner1());
                            banner2.addAll(bannerBean.getData().getDataList().getBanner2());
                            homeAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        Toast.makeText(rootView.getContext(), bean_S_base.getMsg() + "", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
    /**
     * 获取消息列表
     */
    private void getMessage() {
        // A user_id below 1 (the default -1 when unset) sends no request; the marker then follows
        // is_read alone, where "2", also the default, shows it and any other value hides it.
        if (((int)SharePreferenceUtil.get(rootView.getContext(),"user_id",-1))<1) {
            String isread= (String) SharePreferenceUtil.get(rootView.getContext(),"is_read","2");
            if ("2".equals(isread)) {
                m_home_unread_prompt.setVisibility(View.VISIBLE);
            }else{
                m_home_unread_prompt.setVisibility(View.GONE);
            }
        } else {
            Log.i("userID=",""+(int) SharePreferenceUtil.get(rootView.getContext(), "user_id", -1));
            // Read again from preferences so it uses the community that getRole just stored.
            mCommunityID = (String) SharePreferenceUtil.get(getActivity(), "community_id", "");
            Log.i("mCommunityIDmessage=",""+mCommunityID);
            Map<String, String> parames = new HashMap<>();
            parames.put("precinctId", mCommunityID);
            String url = "http://community.example/o2o_app/Notice/getIndexNoticeList";
            HttpUtil.post(rootView.getContext(), parames, url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Toast.makeText(rootView.getContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int i) {
                    Bean_S_Base bean_S_base = GsonUtil.getModle(response, Bean_S_Base.class);
                    switch (bean_S_base.getCode()) {
                        case HttpUtil.HTTP_BACK_CODE_OK:
                            MessageBean messageBean = GsonUtil.getModle(response, MessageBean.class);
                            if (messageBean != null) {
                                // An empty notice list keeps the old notices and leaves the marker
                                // as it was.
                                if (messageBean.getData().getDataList().size() > 0) {
                                    // homeList.get(1) holds the same list as messageList, so
                                    // clearing it here empties the section in place.
                                    if (homeList.get(1).getMessageList().size()>0){
                                        homeList.get(1).getMessageList().clear();
                                    }
                                    // The marker rule: role type "4" always follows is_read,
                                    // whatever hasNewNotice says; any other role shows the marker
                                    // exactly when hasNewNotice is true. For example, role "1"
                                    // with hasNewNotice false hides it even when is_read is "2".
                                    hasNewNotice=messageBean.getData().isHasNewNotice();
                                    Log.d("###",hasNewNotice.toString());//true表示未读
                                    if (hasNewNotice) {
                                        String rolt= SharePreferenceUtil.get(rootView.getContext(),"role_type","").toString();
                                        if("4".equals(rolt)) {
                                            String isread= (String) SharePreferenceUtil.get(rootView.getContext(),"is_read","2");
                                            if ("2".equals(isread)) {
                                                m_home_unread_prompt.setVisibility(View.VISIBLE);
                                            }else{
                                                m_home_unread_prompt.setVisibility(View.GONE);
                                            }
                                        }else{
                                            m_home_unread_prompt.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        String rolt= SharePreferenceUtil.get(rootView.getContext(),"role_type","").toString();
                                        if("4".equals(rolt)){
                                            String isread= (String) SharePreferenceUtil.get(rootView.getContext(),"is_read","2");
                                            if ("2".equals(isread)) {
                                                m_home_unread_prompt.setVisibility(View.VISIBLE);
                                            }else{
                                                m_home_unread_prompt.setVisibility(View.GONE);
                                            }
                                        }else {
                                            m_home_unread_prompt.setVisibility(View.GONE);
                                        }
                                    }
                                    homeList.get(1).getMessageList().addAll(messageBean.getData().getDataList());
                                    Log.i("#####=",""+messageBean.getData().getDataList().size());
                                    homeAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(rootView.getContext(), bean_S_base.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            Toast.makeText(rootView.getContext(), bean_S_base.getMsg() + "", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        //广播
        intentFilter = new IntentFilter();
        // Registered on the view's context here and unregistered in onDestroyView, so each
        // initView must be paired with exactly one onDestroyView.
        intentFilter.addAction("action.get.new.message");
        rootView.getContext().registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        m_home_unread_prompt = (ImageView) rootView.findViewById(R.id.home_unread_prompt);
        // Sets the marker's first state before any request; onResume and getMessage may change it
        // later.
        String isread= (String) SharePreferenceUtil.get(rootView.getContext(),"is_read","2");
        if ("2".equals(isread)) {
            m_home_unread_prompt.setVisibility(View.VISIBLE);
        }else{
            m_home_unread_prompt.setVisibility(View.GONE);
        }
        // Each new view resets the stored name to "请选择"; getRole treats that exact text as no
        // community chosen, so the first precinct in the next role reply becomes the current
        // community.
        SharePreferenceUtil.put(getActivity(), "community_name", "请选择");
        mTitle = (TextView) rootView.findViewById(R.id.txtv_title);
        getResources().getDrawable(R.drawable.img_drawable_right_down);
        rl_choose_community = (RelativeLayout) rootView.findViewById(R.id.rl_choose_community);
        mTitle.setText("请选择");

        mRightBtn = (ImageButton) rootView.findViewById(R.id.imgbtn_right);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AnnouncementAty.class);
                startActivity(i);
            }
        });
        mLeftBtn = (ImageButton) rootView.findViewById(R.id.imgbtn_left);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unset id of -1 leads to login here; any other stored value opens
                // CaptureActivity, while the other checks in this class need an id of at least 1.
                int userId = (int) SharePreferenceUtil.get(mMainAty, "user_id", -1);
                if (-1 != userId) {
                    Intent i = new Intent(getActivity(), CaptureActivity.class);
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                }
            }
        });

        // The adapter from initData is attached here; a getRole reply later swaps in a new one.
        refreshListView = (RefreshListView) rootView.findViewById(R.id.refreshListView);
        refreshListView.setAdapter(homeAdapter);
        refreshListView.setOnRefreshListener(this);
    }

    public static final Uri getResourceUri(int resId, String packageName) {
        return Uri.parse("android.resource://" + packageName + "/" + resId);
    }

    /**
     * 获取订单
     */
    public void getOrderList() {
        // Runs only when a user_id of at least 1 is stored.
        if (((int)SharePreferenceUtil.get(rootView.getContext(),"user_id",-1))>=1) {
            Map<String, String> parames = new HashMap<>();
            String url = "http://community.example/o2o_app/Order/getPortalOrder";
            HttpUtil.post(rootView.getContext(), parames, url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Toast.makeText(rootView.getContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int i) {
                    Bean_S_Base bean_S_base = GsonUtil.getModle(response, Bean_S_Base.class);
                    switch (bean_S_base.getCode()) {
                        case HttpUtil.HTTP_BACK_CODE_OK:
                            // The "data" field is pulled out as its own JSON string and parsed on
                            // its own as one OrderDetailBean.
                            String data = GsonUtil.getString(response, "data");
                            OrderDetailBean orderDetailBeans = GsonUtil.getModle(data, OrderDetailBean.class);
                            // Cleared on every OK reply, so a reply whose order has no orderId
                            // leaves the order section empty.
                            mList.clear();
                            if (orderDetailBeans != null) {
                                if (orderDetailBeans.getOrderId() != null) {
                                    if (mList.size() > 0) {
                                        mList.clear();
                                    }
                                    mList.add(orderDetailBeans);
                                }
                                homeAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(rootView.getContext(), bean_S_base.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            Toast.makeText(rootView.getContext(), bean_S_base.getMsg() + "", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Puts the fragment into the linear1 container and adds the step to the back stack, so Back
     * brings back the earlier fragment.
     */
    private void openFragment(Fragment fragment, String tag) {

        FragmentTransaction fTransaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        fTransaction.replace(R.id.linear1, fragment, tag);
        fTransaction.addToBackStack(null);
        fTransaction.commit();
    }

    @Override
    public void processingLogic() {
        // Without a user_id of at least 1 the user is sent to login; otherwise CommunityAty gets
        // roleType, which is null until the first role reply.
        rl_choose_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((int)SharePreferenceUtil.get(rootView.getContext(),"user_id",-1))<1) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), LoginAty.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CommunityAty.class);
                    intent.putExtra("roleType", roleType);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The three requests run separately and their replies come in no fixed order; getMessage is
     * not called here because the role reply starts it after the community id is stored.
     */
    public void synData() {
        getRole();
        getOrderList();
        getBanner();
    }

    @Override
    public void onResume() {
        // The marker first follows is_read, and a later notice reply may change it.
        String isread= (String) SharePreferenceUtil.get(rootView.getContext(),"is_read","2");
        if ("2".equals(isread)) {
            m_home_unread_prompt.setVisibility(View.VISIBLE);
        }else{
            m_home_unread_prompt.setVisibility(View.GONE);
        }
        synData();
        // The title shows the stored community now; the role reply sets it again from preferences
        // when it arrives.
        mCommunityID = (String) SharePreferenceUtil.get(getActivity(), "community_id", "");
        mCommunityName = (String) SharePreferenceUtil.get(getActivity(), "community_name", "请选择");
        mTitle.setText(mCommunityName);

        super.onResume();
        // These page and session calls are paired with the matching calls in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session started in onResume.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Registered in initView for this view.
        rootView.getContext().unregisterReceiver(mRefreshBroadcastReceiver);
        super.onDestroyView();
    }

    private void syncHomeData() {

    }

    private void refreshData() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // A background thread waits 1000 ms and then posts REFRESH_COMPLETE, so the spinner shows
        // for at least a second and the reload runs on the handler's thread.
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

    /**
     * 获取身份
     */
    public void getRole() {
        // Runs only when a user_id of at least 1 is stored; the reply sets roleType and the
        // current community, and may trigger getMessage.
        if (((int)SharePreferenceUtil.get(rootView.getContext(),"user_id",-1))>=1) {
            Map<String, String> parames = new HashMap<>();
            String url = "http://community.example/o2o_app/User/getPrecinctList";
            HttpUtil.post(rootView.getContext(), parames, url, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Toast.makeText(rootView.getContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int i) {
                    // A reply for a screen already gone (e.g. turned) finds no activity.
                    if (!isAdded()) return;
                    Bean_S_Base bean_S_base = GsonUtil.getModle(response, Bean_S_Base.class);
                    switch (bean_S_base.getCode()) {
                        case HttpUtil.HTTP_BACK_CODE_OK:
                            RoleBean roleBean = GsonUtil.getModle(response, RoleBean.class);
                            if (roleBean != null) {
                                // An empty role list sets role type "4" and keeps the stored
                                // community unchanged.
                                if (roleBean.getData().size() == 0) {
                                    roleType = "4";
                                    mTitle.setText((String) SharePreferenceUtil.get(getActivity(), "community_name", "请选择"));
                                } else {
                                    // A community is chosen only while the stored name is still
                                    // "请选择"; the first entry's role, id and name then become
                                    // current.
                                    if (SharePreferenceUtil.get(getActivity(), "community_name", "请选择").equals("请选择")) {
                                        roleType = roleBean.getData().get(0).getRoleType();
                                        SharePreferenceUtil.put(rootView.getContext(), "community_id", roleBean.getData().get(0).getPrecinctId());
                                        SharePreferenceUtil.put(rootView.getContext(), "community_name", roleBean.getData().get(0).getName());
                                        mCommunityID= (String) SharePreferenceUtil.get(getActivity(), "community_id", "");
                                        // Joins every precinctId with commas and no trailing
                                        // comma; for example, ids 3, 7 and 9 give "3,7,9".
                                        String precintStr="";
                                        for (int index = 0; index <roleBean.getData().size() ; index++) {
                                            if (index==roleBean.getData().size()-1) {
                                               precintStr+=roleBean.getData().get(index).getPrecinctId();
                                            } else {
                                               precintStr+=roleBean.getData().get(index).getPrecinctId()+",";
                                            }
                                        }
                                        SharePreferenceUtil.put(rootView.getContext(), "precinct",precintStr);
                                        CommonUtil.initJPush(rootView.getContext());
                                    }
                                    // The role in the community now chosen, not only in the first.
                                    for (RoleBean.DataEntity role : roleBean.getData()) {
                                        // When several entries share the id, the last one wins;
                                        // when none matches, roleType keeps the value set above,
                                        // which may still be null.
                                        if (role.getPrecinctId().equals(SharePreferenceUtil.get(getActivity(), "community_id", ""))) {
                                            roleType = role.getRoleType();
                                        }
                                    }
                                }
                                mTitle.setText((String) SharePreferenceUtil.get(getActivity(), "community_name", "请选择"));
                                // The new adapter still draws the shared homeList, now with the
                                // role type, and it replaces the one on the list view.
                                homeAdapter = new HomeAdapter(rootView.getContext(), homeList, roleType);
                                refreshListView.setAdapter(homeAdapter);
                                homeAdapter.notifyDataSetChanged();
                                // The role type is stored for the other checks, and getMessage is
                                // called only when a community id is stored; the break leaves the
                                // switch and skips the log.
                                if ((int)SharePreferenceUtil.get(rootView.getContext(),"user_id",-1)<1) {
                                    SharePreferenceUtil.put(rootView.getContext(),"role_type","4");
                                } else {
                                    SharePreferenceUtil.put(rootView.getContext(), "role_type", roleType);
                                    if (mCommunityID.equals("")){
                                        break;
                                    }else {
                                        getMessage();
                                    }
                                }
                                Log.i("######roleType=",roleType);
                            } else {
                                Toast.makeText(rootView.getContext(), bean_S_base.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // The server rejected the login: the code opens the login screen, wipes
                        // all stored preferences so user_id returns to its -1 default, and calls
                        // ImageUtils.clear.
                        case HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL:
                            Intent intent = new Intent(getActivity(), LoginAty.class);
                            getActivity().startActivity(intent);
                            SharePreferenceUtil.clear(getActivity());
                            ImageUtils.clear();
                            break;
                        default:
                            Toast.makeText(rootView.getContext(), bean_S_base.getMsg() + "", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Any broadcast with this action shows the marker without checking is_read or the role; it is
     * hidden again only by the next is_read or notice check.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.get.new.message")) {
                //未读提醒
                m_home_unread_prompt.setVisibility(View.VISIBLE);
            }
        }
    };
}
