/*
 * Shows a partnership screen with a white title bar and four tappable rows, each of which opens
 * ApplyJoinAty with a different "type" string extra. initView looks up every view into the fields,
 * and processingLogic then attaches click listeners to those fields. processingLogic therefore
 * depends on initView having run first, or the fields are still null. No data is loaded and no
 * state is kept beyond the view references.
 */
package com.brasatia.community.activity.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

/**
 * 类说明：加盟合作页
 */

public class JoinAty extends BaseActivity {
    private TextView m_txtvTitle;
    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    //线下生活
    private RelativeLayout rl_business;
    //物业公司
    private RelativeLayout rl_property_company;
    //同城折扣
    private RelativeLayout rl_city_layout;
    //线上商城
    private RelativeLayout rl_brank_layout;
    private View lay_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        // The right toolbar button is hidden with INVISIBLE rather than GONE, so it still takes up
        // its space and the title keeps the position the layout gives it.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("加盟合作");
        // The toolbar is fetched as a plain View because only its background colour is changed
        // here.
        lay_title= findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        rl_business = (RelativeLayout) findViewById(R.id.rl_business);
        rl_property_company = (RelativeLayout) findViewById(R.id.rl_property_company);
        rl_city_layout = (RelativeLayout) findViewById(R.id.rl_city_layout);
        rl_brank_layout = (RelativeLayout) findViewById(R.id.rl_brank_layout);
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button just closes this screen and returns to whatever activity started
                // it.
                finish();
            }
        });
        //线下生活
        rl_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row builds the same explicit intent and differs only in the "type" extra.
                // This row sends "3", the property row "2", the discount row "1" and the online
                // mall row "4". The value is put as a String, so the receiving activity has to
                // read it with getStringExtra.
                Intent intent = new Intent();
                intent.setClass(JoinAty.this, ApplyJoinAty.class);
                intent.putExtra("type", "3");
                startActivity(intent);
            }
        });
        //物业公司
        rl_property_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(JoinAty.this, ApplyJoinAty.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
        //同城折扣
        rl_city_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(JoinAty.this, ApplyJoinAty.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        //线上商城
        rl_brank_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(JoinAty.this, ApplyJoinAty.class);
                intent.putExtra("type", "4");
                startActivity(intent);
            }
        });
    }
}
