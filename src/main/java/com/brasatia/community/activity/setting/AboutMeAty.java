/*
 * Shows the app's About page with a white title bar, a back button that closes the screen, and the
 * app version. All of the setup runs in initContentView right after setContentView, so the three
 * lifecycle hooks below are left empty.
 */
package com.brasatia.community.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.utils.CommonUtil;

/*
 * 描    述：关于我们视图
 */
public class AboutMeAty extends BaseActivity {
    private TextView m_txtvTitle;
    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private TextView m_version_code;
    private View m_title_layout;

    /**
     * 初始化布局
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        //绑定布局
        setContentView(R.layout.activity_about_me);

        //返回按键
        m_txtvTitle = (TextView)findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.about_me_txtv_title);
        m_imgbtnRight = (ImageButton)findViewById(R.id.imgbtn_right);
        // INVISIBLE hides the right button but keeps its space in the title bar, unlike GONE, so
        // the surrounding layout does not shift.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft = (ImageButton)findViewById(R.id.imgbtn_left);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        //设置背景
        m_title_layout = findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));

        //设置版本号
        m_version_code = (TextView)findViewById(R.id.version_code);

        String version = CommonUtil.getVersionName(this);
        // The version name is shown with a "V" in front, so a version name of "1.2" appears as
        // "V1.2".
        m_version_code.setText("V"+version);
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
}
