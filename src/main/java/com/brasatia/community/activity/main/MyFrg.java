/*
 * Runs the user-center tab: initView looks up every view once and builds the shared logged-out
 * click listener and the two order badges. Each onResume reads the stored user_id, and when it is
 * positive it asks the server for user info and wires each row to its screen; otherwise it shows
 * the logged-out header and sends most rows to the login screen. A successful reply goes to
 * Init_Information, which fills the header, counts, unread marker, avatar and badges, and binds
 * the rows that need reply data. onResume and the reply handlers use the views initView found, so
 * initView must already have run. Before opening MyOrderAty, the order rows set the static
 * CommonUtil.SHOW_VIEW_TYPE.
 */
package com.brasatia.community.activity.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.viewbadger.BadgeView;
import com.brasatia.community.R;
import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.activity.message.AnnouncementAty;
import com.brasatia.community.activity.my.MyCardcouponsAty;
import com.brasatia.community.activity.my.MyOrderAty;
import com.brasatia.community.activity.my.MyintegralAty;
import com.brasatia.community.activity.my.MymyCarAty;
import com.brasatia.community.activity.my.PersonInformationAty;
import com.brasatia.community.activity.my.UserFeedback;
import com.brasatia.community.activity.setting.DoorSettingAty;
import com.brasatia.community.activity.setting.SettingAty;
import com.brasatia.community.base.BaseFragment;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyInformationBean;
import com.brasatia.community.ui.view.CircleImageView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.ImageUtils;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Description: 我的
 */

public class MyFrg extends BaseFragment {

    //界面控件
    private CircleImageView m_user_head;
    private TextView m_my_txtv_user_name;
    private TextView m_my_txtv_phone_number;
    private TextView m_txtv_service_phone;
    private TextView m_txtvTitle;
    //我的车辆
    private RelativeLayout my_car_layout;
    //个人信息
    private RelativeLayout m_person_information_layout;
    //来电拨打
    private RelativeLayout m_customer_service_phone;
    //通知消息
    private RelativeLayout m_message_layout;
    //常见问题
    private RelativeLayout m_common_problem;
    //用户反馈
    private RelativeLayout m_my_user_feedback_layout;
    //我的优惠券
    private RelativeLayout m_coupons_onclick_layout;
    //门禁设置
    private RelativeLayout m_door_setting_layout;
    //我的积分
    private RelativeLayout m_integral_onclick_layout;
    private TextView m_init_integrak_number;
    //我的卡券
    private RelativeLayout jifenkaquan;
    private TextView m_init_coupons_number;
    //通知前面有感叹号的
    private ImageView m_sign_Message;
    //标题栏
    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    //我的订单
    private RelativeLayout m_rl_myorder;
    //您有通知标志
    private ImageView m_home_unread_prompt;
    //整个订单view
    private RelativeLayout order_layout;
    //未结清
    private RelativeLayout m_rl_not_paid;
    //已结清
    private RelativeLayout rl_have_paid;
    //已结清view
    private RelativeLayout rl_order_finish;

    /**
     * Bound to the paid row; IsLoginStatic toggles its visibility, and Init_Information sets its
     * text and calls show.
     */
    private BadgeView badge_payed;//红点标记view
    /**
     * Bound to the not-paid row and handled the same way as badge_payed, with the not-paid count.
     */
    private BadgeView badge_not_pay;//红点标记view

    //錄入登録
    private Button m_login;

    private View m_view_hint;
    private List<String> myInfoemation;
    private TextView m_my_txtv_user_type;
    private RelativeLayout m_hid_layout;

    /**
     * The activity passed to setMain. setMain must run before any "常见问题" click, because those
     * toasts use it as their Context.
     */
    private MainAty mMainAty;

    public void setMain(MainAty mainAty) {
        this.mMainAty = mainAty;
    }


    /**
     * 请求码
     */
    private static final int REAL_USER_NAME = 0x0001;
    /**
     * Code that loginRequest treats as a good user-info reply; only for this code is the reply
     * parsed a second time as MyInformationBean.
     */
    private static final int SUCCESS = 10000;
    private static final int FAIL = 10001;
    /**
     * Set by Init_Information from each successful reply. The person-information click reads it
     * when tapped, so it sends the latest reply's URL, not the one current when the listener was
     * made.
     */
    private String photoUrl;

    /**
     * TargetApi 16 covers View.setBackground(Drawable), which this method calls on the right title
     * button and which first appeared in API 16.
     */
    @TargetApi(16)
    @Override
    public void initView() {
        myInfoemation = new ArrayList<>();
        order_layout = (RelativeLayout) rootView.findViewById(R.id.order_layout);
        jifenkaquan = (RelativeLayout) rootView.findViewById(R.id.jifenkaquan);
        //我的通知前面有红点的图标
        m_sign_Message = (ImageView) rootView.findViewById(R.id.sign_Message);
        //我的积分图标
        m_init_integrak_number = (TextView) rootView.findViewById(R.id.init_integrak_number);
        //我的优惠券图标
        m_init_coupons_number = (TextView) rootView.findViewById(R.id.init_coupons_number);
        // 用户头像
        m_user_head = (CircleImageView) rootView.findViewById(R.id.user_head);
        //常见问题
        m_common_problem = (RelativeLayout) rootView.findViewById(R.id.common_problem);
        //我的积分
        m_integral_onclick_layout = (RelativeLayout) rootView.findViewById(R.id.integral_onclick_layout);
        // 用户名
        m_my_txtv_user_name = (TextView) rootView.findViewById(R.id.my_txtv_user_name);
        // 电话号码
        m_my_txtv_phone_number = (TextView) rootView.findViewById(R.id.my_txtv_phone_number);
        // 返回按钮
        m_imgbtnLeft = (ImageButton) rootView.findViewById(R.id.imgbtn_left);
        // 常见问题
        m_common_problem = (RelativeLayout) rootView.findViewById(R.id.common_problem);
        // 我的积分
        m_integral_onclick_layout = (RelativeLayout) rootView.findViewById(R.id.integral_onclick_layout);
        // 用户头像
        m_hid_layout = (RelativeLayout) rootView.findViewById(R.id.hid_layout);
        // 用户名
        m_my_txtv_user_name = (TextView) rootView.findViewById(R.id.my_txtv_user_name);
        // 电话号码
        m_my_txtv_phone_number = (TextView) rootView.findViewById(R.id.my_txtv_phone_number);
        // 返回按钮  隐藏
        m_imgbtnLeft = (ImageButton) rootView.findViewById(R.id.imgbtn_left);
        // INVISIBLE rather than GONE, so the button still takes its space in the title bar layout.
        m_imgbtnLeft.setVisibility(View.INVISIBLE);
        // 设置按钮
        m_imgbtnRight = (ImageButton) rootView.findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setBackground(getResources().getDrawable(R.drawable.img_setting));
        // 客户电话
        m_txtv_service_phone = (TextView) rootView.findViewById(R.id.txtv_service_phone);
        // 通知
        m_message_layout = (RelativeLayout) rootView.findViewById(R.id.message_layout);
        // 客户电话的按钮
        m_customer_service_phone = (RelativeLayout) rootView.findViewById(R.id.customer_service_phone);

        // 录入登录
        m_login = (Button) rootView.findViewById(R.id.btn_login);


        // 我的车辆
        my_car_layout = (RelativeLayout) rootView.findViewById(R.id.my_car_layout);
        // 个人信息
        m_person_information_layout = (RelativeLayout) rootView.findViewById(R.id.person_information_layout);

        // 门禁设置
        m_door_setting_layout = (RelativeLayout) rootView.findViewById(R.id.door_setting_layout);
        // 卡券单击
        m_coupons_onclick_layout = (RelativeLayout) rootView.findViewById(R.id.coupons_onclick_layout);
        // 我的订单
        m_rl_myorder = (RelativeLayout) rootView.findViewById(R.id.rl_myorder);
        // 未结清
        m_rl_not_paid = (RelativeLayout) rootView.findViewById(R.id.rl_not_paid);

        // 已经支付
        rl_have_paid = (RelativeLayout) rootView.findViewById(R.id.rl_have_paid);
        // 已结清
        rl_order_finish = (RelativeLayout) rootView.findViewById(R.id.rl_order_finish);
        // 用户反馈
        m_my_user_feedback_layout = (RelativeLayout) rootView.findViewById(R.id.my_user_feedback_layout);
        // 您有新通知
        m_home_unread_prompt = (ImageView) rootView.findViewById(R.id.unread_prompt);
        //业主
        m_my_txtv_user_type = (TextView) rootView.findViewById(R.id.my_txtv_user_type);
        // 未登录时单击事件
        unLoginOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This single listener is shared by every row that must lead to login while logged
                // out, so changing it changes them all.
                Logoin_dalog();
            }
        };

        //设置右侧的需要显示红点的
        rl_have_paid = (RelativeLayout) rootView.findViewById(R.id.rl_have_paid);
        // Both badges are made here once and kept across resumes; later code only changes their
        // text and visibility.
        badge_payed = new BadgeView(rootView.getContext(), rl_have_paid);
        badge_not_pay = new BadgeView(rootView.getContext(), m_rl_not_paid);

        // 标题栏标题
        m_txtvTitle = (TextView) rootView.findViewById(R.id.txtv_title);
        m_txtvTitle.setText("我的");
    }

    // 未登录时的单击事件,跳转到登录页面
    private View.OnClickListener unLoginOnClick;

    /**
     * Starts LoginAty using the root view's Context. unLoginOnClick calls it, so every logged-out
     * row opens the same screen.
     */
    private void Logoin_dalog() {
        Intent intent = new Intent(rootView.getContext(), LoginAty.class);
        startActivity(intent);
    }

    //dialog点击事件
    private void phone_dalog() {
        // One listener serves both buttons and tells them apart by the button constant passed as
        // which.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:  // "呼叫"按钮
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly and needs the
                        // CALL_PHONE permission: without it this asks for it, and the next "呼叫"
                        // calls. The number is whatever serviceTel last put into
                        // the service phone text view.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + m_txtv_service_phone.getText().toString()));
                        if (ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                            break;
                        }
                        startActivity(intent);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:  // "取消"按钮
                        break;
                }
            }
        };

        // The dialog uses the root view's Context, so it needs the fragment's view to exist when
        // the row is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setMessage("拨打客服电话");
        builder.setPositiveButton("呼叫", dialogOnclicListener);
        builder.setNegativeButton("取消", dialogOnclicListener);
        builder.create().show();

    }

    //dialog_logout点击事件
    private void phone_dalog_logout() {
        // Same dialog and permission handling as phone_dalog, but it dials a fixed number written
        // in the code instead of the text held in the service phone view.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:  // "呼叫"按钮
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + "4001234567"));
                        // Without CALL_PHONE granted, this asks for it with request code 0 and
                        // leaves the switch without calling; a later tap on 呼叫 places the call
                        // once it is granted.
                        if (ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                            break;
                        }
                        startActivity(intent);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:  // "取消"按钮
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
        builder.setMessage("拨打客服电话");
        builder.setPositiveButton("呼叫", dialogOnclicListener);
        builder.setNegativeButton("取消", dialogOnclicListener);
        builder.create().show();
    }

    // 请求用户信息
    private void loginRequest() {

        //请求参数
        Map<String, String> params = new HashMap<>();
        // The community id stored in preferences is sent as precinctId; toString accepts whatever
        // type was stored, and a missing key sends an empty string.
        String precinct_id = SharePreferenceUtil.get(rootView.getContext(), "community_id", "").toString();
        //小区id
        params.put("precinctId", precinct_id);

        // The request runs asynchronously, so onResume has already wired the row listeners before
        // either callback runs.
        HttpUtil.post(rootView.getContext(), params, "http://community.example/o2o_app/user/getUserInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Any transport failure, not only a timeout, shows this same toast and leaves the
                // header as it was.
                Toast.makeText(rootView.getContext(), "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                // A reply for a screen already gone (e.g. turned) finds no activity.
                if (!isAdded()) return;
                // The reply is first read only as the base bean to get its code. For example, code
                // 10000 makes loginMode true, runs IsLoginStatic(true) and then Init_Information
                // with the fully parsed bean.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                Boolean loginMode = false;
                if (bean.getCode() == SUCCESS) {
                    MyInformationBean myInformationBean = GsonUtil.getModle(response, MyInformationBean.class);
                    loginMode = true;
                    Log.d("###", response);
                    // Order matters: IsLoginStatic(true) makes both badges visible, then
                    // Init_Information hides any badge whose count is 0, so reversing the calls
                    // would show empty badges.
                    IsLoginStatic(loginMode);
                    Init_Information(myInformationBean);

                }else if(bean.getCode()==HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL){
                    // The login-failure code is handed to CommonUtil.exitLogin with the hosting
                    // activity; this fragment itself changes no views for it.
                    CommonUtil.exitLogin(getActivity(),HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                }

                // This is a separate if, not an else branch, so the code is tested on every reply;
                // it only shows a toast.
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_NEVERDATA_ERROR) {
                    Toast.makeText(rootView.getContext(), "错误的UserId", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    //界面显示与数据处理写在这里

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs user_id stored as an Integer. Any value above 0 counts as logged in; 0
        // and the default -1 both take the logged-out branch.
        final int userId = (int) SharePreferenceUtil.get(getContext(), "user_id", -1);// 这里判断到底登录还是没登录
        if (userId > 0) {

            // The header is filled only when the reply arrives, so until then it keeps whatever
            // the last pass left.
            loginRequest();

            m_txtv_service_phone.setVisibility(View.VISIBLE);


            // item个人信息弹出
            m_person_information_layout.setEnabled(true);           // 这里如果登录用户才出现
            // Settings opens the same screen in both branches; only the other rows differ by login
            // state.
            m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), SettingAty.class);
                    startActivity(intent);
                }
            });

            //item我的车辆跳转
            my_car_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(rootView.getContext(), MymyCarAty.class);
                    startActivity(intent);
                }

            });

            //item通知消息跳转
            m_message_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), AnnouncementAty.class);
                    startActivity(intent);
                }
            });

            //item门禁设置跳转
            m_door_setting_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), DoorSettingAty.class);
                    startActivity(intent);
                }
            });

            //来电拨打
            m_customer_service_phone.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            phone_dalog();// 弹出拨打客服电话
                        }
                    }
            );
            // 常见问题
            m_common_problem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A view keeps only its last click listener, so this toast is replaced by the
                    // plain 常见问题 listener set further down this branch, and again by
                    // Init_Information after a good reply.
                    Toast.makeText(mMainAty, "getResources().getText(R.string.my_txtv_common_problem):" + getResources().getText(R.string.my_txtv_common_problem), Toast.LENGTH_SHORT).show();
                }
            });

            // 优惠券单击优惠卷
            m_coupons_onclick_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), MyCardcouponsAty.class);
                    startActivity(intent);
                }
            });

            m_rl_myorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), MyOrderAty.class);
                    // Only the static field is set here. The not-paid, paid and finished rows also
                    // put a showViewType extra, with values 1, 2 and 3.
                    CommonUtil.SHOW_VIEW_TYPE = 0;
                    startActivity(intent);
                }
            });


            //跳转到积分
            m_integral_onclick_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), MyintegralAty.class);
                    startActivity(intent);
                }
            });


            // 常见问题
            m_common_problem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mMainAty, "常见问题", Toast.LENGTH_SHORT).show();
                }
            });


            // 点击意见反馈
            m_my_user_feedback_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(rootView.getContext(), UserFeedback.class);
                    startActivity(intent);
                }
            });

            // 已结清view的单击事件  ------- 结清点击事件
            rl_have_paid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getContext() is used because the click can only happen while the fragment is
                    // attached to its host.
                    Intent intent = new Intent(getContext(), MyOrderAty.class);
                    CommonUtil.SHOW_VIEW_TYPE = 2;
                    intent.putExtra("showViewType", 2);
                    getContext().startActivity(intent);
                }
            });

            // 未结清点击事件
            m_rl_not_paid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), MyOrderAty.class);
                    CommonUtil.SHOW_VIEW_TYPE = 1;
                    intent.putExtra("showViewType", 1);
                    getContext().startActivity(intent);
                }
            });

        } else {

            // Logged-out branch: this redoes every listener so that no handler from an earlier
            // logged-in pass survives a logout.
            m_person_information_layout.setEnabled(false);  // 信息跳转
            // Resets the header, avatar, badges and unread marker that an earlier successful reply
            // may have set.
            IsLoginStatic(false);//这里处理未登录时候的界面状态

            // 这里未登录,显示的界面
            m_txtv_service_phone.setVisibility(View.GONE);


            // 我的车辆单击跳转登录
            my_car_layout.setOnClickListener(unLoginOnClick);

            // While logged out, the customer-service row leads to login rather than to the call
            // dialog, and the service phone text is hidden.
            m_customer_service_phone.setOnClickListener(unLoginOnClick);

            // 未登录单击为空
            m_person_information_layout.setEnabled(false);

            //未登录时的各项单击都跳转到登录页面,属于同一个响应
            //优惠卷点击
            m_coupons_onclick_layout.setOnClickListener(unLoginOnClick);
            //我的订单
            m_rl_myorder.setOnClickListener(unLoginOnClick);

            //未登录时我的积分
            m_integral_onclick_layout.setOnClickListener(unLoginOnClick);


            // 通知消息
            m_message_layout.setOnClickListener(new View.OnClickListener() {
                // Notices stay open without login, unlike the other content rows.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), AnnouncementAty.class);
                    startActivity(intent);
                }
            });


            m_door_setting_layout.setOnClickListener(unLoginOnClick);
            // Same toast as in the logged-in branch, so this row behaves the same either way.
            m_common_problem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mMainAty, "常见问题", Toast.LENGTH_SHORT).show();
                }
            });

            // 意见反馈
            m_my_user_feedback_layout.setOnClickListener(unLoginOnClick);
            // 设置没有登录时候
            m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(rootView.getContext(), SettingAty.class);
                    startActivity(intent);
                }
            });

            //隐藏业主
            m_my_txtv_user_type.setVisibility(View.GONE);

            // 订单未结清
            m_rl_not_paid.setOnClickListener(unLoginOnClick);



            // The paid and finished rows lead to login here. While logged in, the finished row
            // gets its real listener only in Init_Information, after a good reply.
            rl_have_paid.setOnClickListener(unLoginOnClick);
            rl_order_finish.setOnClickListener(unLoginOnClick);
        }

        // 录入登录 ---------------------------------登录
        m_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userId is the value read in this onResume. The button opens login only for a
                // negative id, so a stored 0 takes the logged-out branch but this click does
                // nothing; while logged in, IsLoginStatic(true) hides the button.
                if (userId < 0) {
                    Intent intent = new Intent(rootView.getContext(), LoginAty.class);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Fills the logged-in header from a successful reply. It runs on the main-thread callback
     * after IsLoginStatic(true), so it may hide badges that call just showed.
     */
    private void Init_Information(MyInformationBean myInformationBean) {

        //设置大的姓名,手机号的大的view
        m_my_txtv_user_name.setText(myInformationBean.getData().getRealName());       // 设置姓名

        m_my_txtv_phone_number.setText(myInformationBean.getData().getTelephone());   // 设置电话
        // Adding "" turns the counts into text, so setText takes a CharSequence; passed as an int,
        // the count would be read as a resource id.
        m_init_coupons_number.setText(myInformationBean.getData().getCardCount() + "");   // 设置优惠券    ok
        m_init_integrak_number.setText(myInformationBean.getData().getScoreCount() + "");   // 设置积分   ok
        //设置界面展示,未登录是没有客服电话的
        m_txtv_service_phone.setText(myInformationBean.getData().getServiceTel());

        // With a new notice, role_type "4" shows the marker only when is_read is "2", and every
        // other role always shows it. Without a new notice, is_read alone decides. For example, a
        // new notice with role "1" shows the marker whatever is_read holds.
        if (myInformationBean != null && myInformationBean.getData().isHasNewNotice()) {
            String rolt = SharePreferenceUtil.get(rootView.getContext(), "role_type", "").toString();
            if ("4".equals(rolt)) {
                // is_read defaults to "2" when missing, so a fresh install shows the marker. The
                // cast needs the stored value to be a String.
                String isread = (String) SharePreferenceUtil.get(rootView.getContext(), "is_read", "2");
                if ("2".equals(isread)) {
                    m_home_unread_prompt.setVisibility(View.VISIBLE);

                } else {
                    m_home_unread_prompt.setVisibility(View.GONE);

                }

            } else {
                m_home_unread_prompt.setVisibility(View.VISIBLE);
            }

        } else {
            // Without a new notice, the marker still follows the stored is_read flag, the same
            // rule IsLoginStatic uses when logged out.
            String isread = (String) SharePreferenceUtil.get(rootView.getContext(), "is_read", "2");
            if ("2".equals(isread)) {
                m_home_unread_prompt.setVisibility(View.VISIBLE);

            } else {
                m_home_unread_prompt.setVisibility(View.GONE);
            }
        }


        // 去掉头像背景
        m_hid_layout.setBackground(null);

        // 常见问题
        m_common_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replaces the 常见问题 listener set in onResume with an identical toast, so the
                // row behaves the same after the reply.
                Toast.makeText(mMainAty, "常见问题", Toast.LENGTH_SHORT).show();
            }
        });

        //红点的设置
        String notPayText = myInformationBean.getData().getNotPayCount() + "";
        // 未结清为0时隐藏红点,超过9显示9+
        if (myInformationBean.getData().getNotPayCount() == 0) {
            badge_not_pay.setVisibility(View.GONE);
        } else {
            badge_not_pay.setVisibility(View.VISIBLE);
            // notPayText already holds the count and is overwritten only above 9, so 5 shows "5"
            // and 12 shows "9+".
            if (myInformationBean.getData().getNotPayCount() > 9) {
                notPayText = "9+";
            }
            badge_not_pay.setText(notPayText);
            badge_not_pay.setTextSize(12);
            badge_not_pay.show();
        }

        // The URL is kept in the field so the person-information click can pass it on.
        photoUrl = myInformationBean.getData().getProfileImg();

        //设置照片的地方
        if (photoUrl.length() != 0 && photoUrl.endsWith(".jpg")) {
            // Only a non-empty URL ending in ".jpg" is loaded; anything else, such as a ".png" URL
            // or an empty string, falls back to the default head drawable.
            ImageUtils.showPic(m_user_head, photoUrl, null);
        } else {//设置照片
            m_user_head.setImageDrawable(getResources().getDrawable(R.drawable.img_h_head));
        }

        // 设置已结清项目
        String overPayText = myInformationBean.getData().getOverPayCount() + "";
        // The paid badge uses the same rule as the not-paid one: hidden at 0, and "9+" for counts
        // above 9.
        if (myInformationBean.getData().getOverPayCount() == 0) {
            badge_payed.setVisibility(View.GONE);
        } else {
            badge_payed.setVisibility(View.INVISIBLE);
            if (myInformationBean.getData().getOverPayCount() > 9) {
                overPayText = "9+";
            }
            badge_payed.setText(overPayText);
            badge_payed.setTextSize(12);
            badge_payed.show();
        }
        //----------------------     end      -----------------------
        rl_order_finish = (RelativeLayout) rootView.findViewById(R.id.rl_order_finish);
        // Wired only here, after a good reply, so while logged in the finished row does nothing
        // until the server answers.
        rl_order_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MyOrderAty.class);
                CommonUtil.SHOW_VIEW_TYPE = 3;
                intent.putExtra("showViewType", 3);
                getContext().startActivity(intent);
            }
        });

        //跳转到个人信息
        final String name = myInformationBean.getData().getRealName().toString();
        // Name, phone and role are fixed when this reply arrives, but the photo is read from the
        // field at click time, so a newer reply changes only the photo sent.
        final String phone = myInformationBean.getData().getTelephone().toString();
        final String roleDesc = myInformationBean.getData().getRoleDesc().toString();
        m_person_information_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("username", name);
                bundle.putString("userPhone", phone);
                bundle.putString("roleDesc", roleDesc);
                bundle.putString("userPhoto", photoUrl);
                intent.putExtras(bundle);
                intent.setClass(rootView.getContext(), PersonInformationAty.class);
                // REAL_USER_NAME lets onActivityResult know that this screen returned, so it can
                // update the shown name.
                startActivityForResult(intent, REAL_USER_NAME);
            }
        });
        //如果是业主就显示,不是业主就不显示
        if ("业主".equals(myInformationBean.getData().getRoleDesc().toString())) {

            // The user-type label is shown only when the role description is exactly "业主"; any
            // other text, including a blank one, hides it.
            m_my_txtv_user_type.setVisibility(View.VISIBLE);
        } else {
            m_my_txtv_user_type.setVisibility(View.GONE);
        }

    }

    //界面显示与刷新
    @Override
    public void initData() {
        //显示layout内容
        initLayout(R.layout.activity_user_center);
    }

    //_界面逻辑处理
    @Override
    public void processingLogic() {

    }

    // ----------------------------------------
    //将判断是否登录封装成为一个函数
    private void IsLoginStatic(Boolean loginMode) {
        //如果登录了就显示未登录时没有显示的界面处理
        if (loginMode) {
            // The two ifs on the Boolean are mutually exclusive. Logged in shows name and phone
            // and hides the login button; logged out resets the avatar, its background and the
            // badges, which Init_Information may have changed.
            m_my_txtv_user_name.setVisibility(View.VISIBLE);
            m_my_txtv_phone_number.setVisibility(View.VISIBLE);
            m_login.setVisibility(View.GONE);
            jifenkaquan.setVisibility(View.VISIBLE);
            order_layout.setVisibility(View.VISIBLE);
            //------------------------ end ------------------------------------
            badge_payed.setVisibility(View.VISIBLE);
            badge_not_pay.setVisibility(View.VISIBLE);
        }
        //未登录
        if (loginMode == false) {
            // The points and cards block and the orders block stay visible while logged out; their
            // rows lead to login through unLoginOnClick.
            m_login.setVisibility(View.VISIBLE);
            jifenkaquan.setVisibility(View.VISIBLE);
            order_layout.setVisibility(View.VISIBLE);
            //---------------------未登录时的界面需要隐藏的------------------------------------------
            m_my_txtv_user_name.setVisibility(View.GONE);
            m_my_txtv_phone_number.setVisibility(View.GONE);
            m_home_unread_prompt.setVisibility(View.GONE);
            m_my_txtv_user_type.setVisibility(View.GONE);
            m_user_head.setImageDrawable(getResources().getDrawable(R.drawable.img_h_head));
            // Restores the head background, since Init_Information clears it to null after a good
            // reply.
            m_hid_layout.setBackground(getResources().getDrawable(R.drawable.circle_solid_them));
            //-----------------未登录 Badger Show --------------------------------------------------
            badge_payed.setVisibility(View.GONE);
            badge_not_pay.setVisibility(View.GONE);

            //未登录处理未读消息
            String isread = (String) SharePreferenceUtil.get(rootView.getContext(), "is_read", "2");
            if ("2".equals(isread)) {
                // While logged out, the unread marker depends only on is_read, with the same "2"
                // default as Init_Information.
                m_home_unread_prompt.setVisibility(View.VISIBLE);

            } else {
                m_home_unread_prompt.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //判断是哪一个界面返回的
        if (requestCode == REAL_USER_NAME && data != null) {
            m_my_txtv_user_name.setText(data.getStringExtra("name").toString());
        }
    }
}
