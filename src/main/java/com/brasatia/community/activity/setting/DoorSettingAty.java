/*
 * A screen with two switches for door access feedback, sound and vibration, each stored as a
 * boolean in shared preferences under "door_music" and "door_shock". initView reads the stored
 * values into the checkboxes, and processingLogic attaches listeners that write every change
 * straight back. Nothing is saved on exit; each toggle is persisted at the moment it changes.
 */
package com.brasatia.community.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.utils.SharePreferenceUtil;

/*
 * 描    述：门禁设置界面(音乐,震动选择)
 */
public class DoorSettingAty extends BaseActivity{
    //控件
    private TextView m_txtvTitle;
    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private View m_title_layout;
    private CheckBox cb_music;
    private CheckBox cb_shock;
    /*
     * 绑定布局
     */
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_door_setting);
    }

    @Override
    public void initView() {
        //返回按键
        m_txtvTitle = (TextView)findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.setting_txtv_door_setting_title);
        m_imgbtnRight = (ImageButton)findViewById(R.id.imgbtn_right);
        // INVISIBLE keeps the right button's space in the title bar while hiding it.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft = (ImageButton)findViewById(R.id.imgbtn_left);
        //音效开关
        cb_music=(CheckBox)findViewById(R.id.cb_music);
        //震动开关
        cb_shock=(CheckBox)findViewById(R.id.cb_shock);

        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            //退出本页面
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //这方法主要设置布局的背景颜色(切忌不用大面积图片作为背景)
        m_title_layout=findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));

        //获取系统是不是打开状态
        boolean isMusic = (boolean)SharePreferenceUtil.get(DoorSettingAty.this, "door_music", true);
        boolean isShock = (boolean)SharePreferenceUtil.get(DoorSettingAty.this, "door_shock", true);
        // setChecked would also fire any listener already attached and write the same value back.
        // In this class the listeners are only added in processingLogic.
        cb_music.setChecked(isMusic);
        cb_shock.setChecked(isShock);

    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {
        //声音开关事件
        cb_music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // The new state is written on every change, so the stored value always matches what
               // the switch last showed.
               SharePreferenceUtil.put(DoorSettingAty.this, "door_music",isChecked);

            }
        });
        //振动开关事件
        cb_shock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceUtil.put(DoorSettingAty.this,"door_shock",isChecked);
            }
        });
    }

}
