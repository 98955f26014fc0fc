/*
 * The settings screen. Each row in its layout opens another screen or performs an action: terms of
 * service, clearing the image cache, About, rating the app in a store, and logging out. All wiring
 * happens in initView. Logout first asks for confirmation in a dialog, and only the positive
 * button wipes the stored preferences and calls CommonUtil.exitLogin.
 */
package com.brasatia.community.activity.setting;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.login.ServerAgreementAty;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.ImageUtils;
import com.brasatia.community.utils.SharePreferenceUtil;

public class SettingAty extends BaseActivity {
    private TextView m_TxtvRight;
    private ImageButton m_imgbtnRight;
    private ImageButton  m_imgbtnLeft;
    private TextView m_txtvTitle;
    private RelativeLayout  m_setting_server_provisoin;//服务条款
    private RelativeLayout  m_setting_clean_cache;//清理缓存
    private RelativeLayout  m_setting_about_me;//关于我们
    private RelativeLayout  m_setting_praise;//给好评
    private RelativeLayout m_title_layout;
    private RelativeLayout m_logout_layout;
    private TextView m_cache_size;

    /**
     * 初始化布局
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        //绑定布局
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
       //返回按键
        m_imgbtnRight = (ImageButton)findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView)findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.setting_txtv_title);
        m_imgbtnLeft = (ImageButton)findViewById(R.id.imgbtn_left);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //设置边的布局
        m_title_layout = (RelativeLayout)findViewById(R.id.title_layout);
        m_cache_size = (TextView)findViewById(R.id.cache_size);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        // The cache size label is set to a fixed "0KB" here and again after clearing; no size is
        // actually measured.
        m_cache_size.setText("0KB");

        //服务条款
        m_setting_server_provisoin = (RelativeLayout)findViewById(R.id.setting_server_provision_layout);

        m_setting_server_provisoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SettingAty.this, ServerAgreementAty.class);
                startActivity(intent);
            }
        });

        //清理缓存
        m_setting_clean_cache = (RelativeLayout)findViewById(R.id.setting_clean_cache_layout);

        m_setting_clean_cache.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v)
            {
                //清理缓存
                m_cache_size.setText("0KB");
                // The label is reset before ImageUtils.clear() runs, and the toast appears once
                // clear() returns.
                ImageUtils.clear();

                Toast.makeText(SettingAty.this, "清理成功!", Toast.LENGTH_SHORT).show();
            }
        });

        //关于我们
        m_setting_about_me = (RelativeLayout)findViewById(R.id.setting_about_me_layout);
        m_setting_about_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                //关于我们
                Intent intent = new Intent(SettingAty.this,AboutMeAty.class);
                startActivity(intent);
            }
        });

        m_setting_praise = (RelativeLayout)findViewById(R.id.setting_shop_good_layout);
        m_setting_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                String url = "market://details?id=" + SettingAty.this.getPackageName();
                Uri uri = Uri.parse(url);
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK opens the store in its own task rather than stacking it
                // on top of this screen.
                appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    SettingAty.this.startActivity(appStoreIntent);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens store links.
                    Toast.makeText(SettingAty.this, "未找到应用市场", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //退出登录
        m_logout_layout = (RelativeLayout)findViewById(R.id.logout_layout);
        // -1 marks the absence of a stored user_id, meaning no user is logged in, and then the
        // logout row is hidden. The (int) cast relies on get returning an Integer for an Integer
        // default.
        int user_id = (int) SharePreferenceUtil.get(SettingAty.this, "user_id", -1);
        if(user_id == -1)
            m_logout_layout.setVisibility(View.GONE);
        // The listener is attached even when the row is hidden, but a GONE view receives no taps.
        m_logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Logout();
            }
        });


    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }

    private void  Logout() {
        // One listener serves both dialog buttons. The switch acts only on BUTTON_POSITIVE, so the
        // negative button just lets the dialog dismiss.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        //退出登录-清除用户名,密码,用户id - 跳转到登录注册页面
                        String is_read = (String) SharePreferenceUtil.get(SettingAty.this, "is_read" ,"2");
                        SharePreferenceUtil.clear(SettingAty.this);
                        SharePreferenceUtil.put(SettingAty.this, "is_read" ,is_read);
                        // 退出登陆
                        CommonUtil.exitLogin(SettingAty.this,0);
                        break;
                    default:
                        break;
                }
            }
        };

        // A new dialog is built on every call, so repeated taps on the logout row can stack more
        // than one dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认退出?");
        builder.setPositiveButton("确定", dialogOnclicListener);
        builder.setNegativeButton("取消", dialogOnclicListener);
        builder.create().show();
     }


}
