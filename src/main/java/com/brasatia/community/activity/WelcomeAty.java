/*
 * Splash screen that sends the user to either the guide pages or the home screen. On creation it
 * asks the push SDK for its permissions and logs the registration id. It then queues two messages
 * on one handler. Message 1, after one second, slides the cloud and building images up. Message 0,
 * after five seconds, reads the is_login_first preference and opens GuideAty if it is still true
 * (its default) or MainAty otherwise.
 */
package com.brasatia.community.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.brasatia.community.R;
import com.brasatia.community.activity.main.MainAty;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.utils.SharePreferenceUtil;

/**
 * @Description: 欢迎界面，用来检测是否是第一次进入，第一次进入情况需要引导页面，非第一次直接跳转
 */

public class WelcomeAty extends BaseActivity {

    private ImageView img_cloud;//云
    private ImageView img_building;//建筑
    private RelativeLayout rl_one_layout;//云和建筑的图
    private RelativeLayout rl_two_layout;//手机景区图

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);

        //申请极光推送所需权限
        JPushInterface.requestPermission(this);

        //获取极光推送平台唯一id
        String Registration=JPushInterface.getRegistrationID(this);

        Log.d("dd","### Registration = "+Registration);
        img_building = (ImageView) findViewById(R.id.img_building);
        img_cloud = (ImageView) findViewById(R.id.img_cloud);
        rl_one_layout = (RelativeLayout) findViewById(R.id.rl_one_layout);
        rl_two_layout = (RelativeLayout) findViewById(R.id.rl_two_layout);
        AnimationUtils.loadAnimation(this, R.anim.translate_anim);
        AnimationUtils.loadAnimation(this, R.anim.translate_anim_down);
        // Shows the animated layout one second in; the 5000 ms navigation delay below is counted
        // from this same moment, not from when this message is handled.
        handler.sendEmptyMessageDelayed(1, 1000);

        //Android6.0以上动态获取权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 0; nothing here waits for the answer, so the navigation timer
            // below runs whether or not the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, 0);
        }
        //handler里执行是否第一次登录还是不是第一次登录
        handler.sendEmptyMessageDelayed(0, 5000);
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


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Defaults to true when nothing is stored yet, so a fresh install goes to the guide;
            // GuideThreeFrg stores false when its button is tapped.
            boolean is_login_first = (boolean) SharePreferenceUtil.getFirstLogin(WelcomeAty.this, "is_login_first", true);
            switch (msg.what) {
                case 0:
                    if (is_login_first) {
                        getGuide();
                    } else {
                        getHome();
                    }
                    break;
                case 1:
                    // Switch from the second layout to the cloud-and-building layout before
                    // animating its images.
                    rl_one_layout.setVisibility(View.VISIBLE);
                    rl_two_layout.setVisibility(View.GONE);
                    // Start 1200 px below the final position and slide up over 3000 ms; begun at 1
                    // s, the slide ends at 4 s, one second before message 0 navigates away.
                    TranslateAnimation translateAnimation_building = new TranslateAnimation(0f, 0f, 1200f, 0f);
                    translateAnimation_building.setDuration(3000);
                    TranslateAnimation translateAnimation_cloud = new TranslateAnimation(0f, 0f, 1200f, 0f);
                    translateAnimation_cloud.setDuration(3000);
                    img_building.startAnimation(translateAnimation_building);
                    img_cloud.startAnimation(translateAnimation_cloud);
                    break;
            }

        }
    };


    @Override
    protected void onDestroy() {
        // Left before the splash ended (e.g. Back): no home or guide screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //进入首页
    public void getHome() {
        Intent intent = new Intent(WelcomeAty.this, MainAty.class);
        WelcomeAty.this.startActivity(intent);
        // Finish the splash so Back from the next screen does not return here.
        finish();
    }

    //进入引导页
    public void getGuide() {
        Intent intent = new Intent(WelcomeAty.this, GuideAty.class);
        WelcomeAty.this.startActivity(intent);
        finish();
    }

}
