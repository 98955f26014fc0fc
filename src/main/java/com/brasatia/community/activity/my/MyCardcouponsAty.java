/*
 * Displays a coupon screen whose code only sets up the title bar: it hides the right button, sets
 * the title text and colors, and makes the left button close the screen. The body comes entirely
 * from the activity_my_card_coupons layout, and initData and processingLogic do nothing.
 */
package com.brasatia.community.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

/**
 * 我的代金券界面
 */
public class MyCardcouponsAty extends BaseActivity {

    private RelativeLayout m_title_layout;
    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_card_coupons);
    }

    @Override
    public void initView() {

        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        // INVISIBLE keeps the button's space in the title bar, unlike the GONE used on the
        // name-editing screen.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the previous screen without setting a result.
                finish();
            }
        });

        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);//头部标题

        m_txtvTitle.setText(R.string.my_card_coupons_txtv_title);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        m_title_layout = (RelativeLayout) findViewById(R.id.title_layout); //标题栏布局
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initData() {
    }

    @Override
    public void processingLogic() {

    }
}
