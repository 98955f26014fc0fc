/*
 * A fragment for the user's own page that turns each row of its layout into a shortcut to another
 * screen. initData binds the layout through initLayout, and initView then looks up each row in
 * rootView and attaches a click listener. Because of that, rootView must already hold the inflated
 * layout when initView runs. Most rows start an activity through an explicit Intent built from
 * rootView's context, and the right title button opens SettingAty. The customer-service row places
 * a phone call only once CALL_PHONE has been granted.
 */
package com.brasatia.community.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.activity.message.AnnouncementAty;
import com.brasatia.community.activity.setting.DoorSettingAty;
import com.brasatia.community.activity.setting.SettingAty;
import com.brasatia.community.base.BaseFragment;

/*
 * 描    述：我的界面视图
 */
public class UsercenterFrg extends BaseFragment {
    //控件(通过xml定义,UI文档中)
    private RelativeLayout my_car_layout;//我的车库
    private RelativeLayout  m_person_information_layout;//车主信息
    private RelativeLayout  m_message_layout;//消息中心
    private RelativeLayout  m_door_setting_layout;//门禁设置
    private RelativeLayout  m_customer_service_phone;//客服电话
    private RelativeLayout  m_coupons_onclick_layout;//我的卡券
    private RelativeLayout  m_rl_myorder;
    private ImageButton m_imgbtnRight;
    private ImageButton  m_imgbtnLeft;
    private TextView m_txtvTitle;

    //公共数据
    private MainAty mMainAty;//main视图

    /*
     * 取得主视图接口
     */
    public void setMain(MainAty main){
        mMainAty=main;
    }
    /*
     * 初始化控件
     */
    public void initView() {
        //覆盖父类方法(设置右上角按键显示)
        m_imgbtnRight=(ImageButton)rootView.findViewById(R.id.imgbtn_right);
        // The title bar's right button is reused here as the settings entry, so its icon is
        // replaced before the click handler is attached.
        m_imgbtnRight.setImageDrawable(getResources().getDrawable(R.drawable.img_set_b));
        m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every listener in this method builds its Intent from rootView's context, so it
                // depends on the fragment's view still existing when the tap arrives.
                Intent intent = new Intent(rootView.getContext(), SettingAty.class);
                startActivity(intent);
            }
        });

        //我的车库
        my_car_layout=(RelativeLayout)rootView.findViewById(R.id.my_car_layout);
        // Each row gets its own anonymous listener that starts exactly one target activity. No
        // data is put into these Intents, so each target screen must load its own content.
        my_car_layout.setOnClickListener(new View.OnClickListener() {
            //我的车库(实现事件)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rootView.getContext(), MycarAty.class);
                startActivity(intent);

            }
        });

        // The row IDs looked up here must exist in the bound layout. findViewById otherwise
        // returns null, and the following setOnClickListener would throw.
        m_person_information_layout=(RelativeLayout)rootView.findViewById(R.id.person_information_layout);
        m_person_information_layout.setOnClickListener(new View.OnClickListener() {
            //车主信息(实现事件)
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(rootView.getContext(), PersonInformationAty.class);
               startActivity(intent);

            }
        });

        m_message_layout=(RelativeLayout)rootView.findViewById(R.id.message_layout);
        m_message_layout.setOnClickListener(new View.OnClickListener() {
            //消息中心(实现事件)
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(rootView.getContext(), AnnouncementAty.class);
                startActivity(intent);
            }
        });

        m_door_setting_layout=(RelativeLayout)rootView.findViewById(R.id.door_setting_layout);
        m_door_setting_layout.setOnClickListener(new View.OnClickListener() {
            //门禁设置(实现事件)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rootView.getContext(), DoorSettingAty.class);
                startActivity(intent);
            }
        });


        m_customer_service_phone=(RelativeLayout)rootView.findViewById(R.id.customer_service_phone);
        m_customer_service_phone.setOnClickListener(new View.OnClickListener() {
            //客服电话(实现事件)
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call straight away rather than opening the dialer, so
                // Android starts it only if the app holds the CALL_PHONE permission; without it
                // this tap asks for the permission and the next tap calls.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL needs a URI in the tel: scheme, and Uri.parse keeps the digits after
                // "tel:" as the number to dial.
                intent.setData(Uri.parse("tel:15500000000"));
                // The permission is checked on every tap, so revoking it in system settings sends
                // the next tap back down the request branch.
                if (ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The request code 0 is what the framework hands back in the permission-result
                    // callback, which is how that result is told apart from other requests.
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
                } else {
                    startActivity(intent);
                }
            }
        });

        m_coupons_onclick_layout=(RelativeLayout)rootView.findViewById(R.id.coupons_onclick_layout);
        m_coupons_onclick_layout.setOnClickListener(new View.OnClickListener() {
            //我的卡券(实现事件)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rootView.getContext(), MyCardcouponsAty.class);
                startActivity(intent);
            }
        });

        // The order row follows the same pattern as the rows above and opens MyOrderAty with an
        // empty Intent.
        m_rl_myorder= (RelativeLayout) rootView.findViewById(R.id.rl_myorder);
        m_rl_myorder.setOnClickListener(new View.OnClickListener() {
            //我的订单(实现事件)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rootView.getContext(), MyOrderAty.class);
                startActivity(intent);
            }
        });
    }
    /*
    * 初始化数据(准备数据/传递数据都在这里)
    */
    public void initData(){
        //绑定布局
        initLayout(R.layout.activity_user_center);
    }

    /*
    * 事件(让UI动起来)
    */
    public void processingLogic(){

    }

}
