/*
 * Displays the details of one visitor invitation, read only. Every value comes from the serialized
 * VisitorCodeBean passed as the "visitorBean" extra, and nothing is fetched. The title bar is
 * restyled white with its right button hidden, and the left button only closes the screen.
 */
package com.brasatia.community.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.bean.VisitorCodeBean;

/**
 * 类描述：访客信息
 */

public class VisitorInfoAty extends BaseActivity {
    private TextView m_txtvTitle;
    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private TextView tv_visit_place, tv_visit_name, tv_visit_time, tv_visitor_gender,
            tv_send_visitor_name, tv_send_visitor_tel;
    private View lay_title;
    private ImageButton mButtonBack;
    private ImageButton mButtonLight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visitorinfo);

    }

    /**
     * Nothing to load: all shown values come from the launching Intent in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("访客信息");
        m_imgbtnRight.setVisibility(View.INVISIBLE);

        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        tv_visit_place = (TextView) findViewById(R.id.tv_visit_place);
        tv_visit_name = (TextView) findViewById(R.id.tv_visit_name);
        tv_visit_time = (TextView) findViewById(R.id.tv_visit_time);
        tv_visitor_gender = (TextView) findViewById(R.id.tv_visit_gender);
        tv_send_visitor_name = (TextView) findViewById(R.id.tv_send_visitor_name);
        tv_send_visitor_tel = (TextView) findViewById(R.id.tv_send_visitor_tel);


        // Without the extra, every field keeps its layout text.
        if (getIntent().hasExtra("visitorBean")) {
            VisitorCodeBean visitorBean = (VisitorCodeBean) getIntent().getSerializableExtra("visitorBean");
            tv_visit_name.setText(visitorBean.getVisitorName());
            tv_visit_place.setText("邀请至:"+visitorBean.getPrecinctName());
            tv_visit_time.setText(visitorBean.getExpiryTime());
            tv_send_visitor_name.setText(visitorBean.getInviterName());
            tv_send_visitor_tel.setText(visitorBean.getInviterPhone());
            // Sex code "0" shows female and "1" shows male, the same codes VistorAddAty sends. Any
            // other value leaves the field as laid out.
            switch (visitorBean.getVisitorSex()){
                case "0":
                    tv_visitor_gender.setText("女");
                    break;
                case "1":
                    tv_visitor_gender.setText("男");
                    break;
                default:
                    break;
            }
        }

        // mButtonBack is the same view as m_imgbtnLeft. A new click listener replaces the earlier
        // one, and both versions just call finish, so the back behaviour is the same whichever is
        // set last.
        mButtonBack = (ImageButton) findViewById(R.id.imgbtn_left);
        mButtonLight = (ImageButton) findViewById(R.id.imgbtn_right);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
