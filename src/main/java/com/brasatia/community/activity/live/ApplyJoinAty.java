/*
 * Shows the apply-to-join screen with the partnership type chosen earlier, turning the type code
 * from the intent into its display name.
 */
package com.brasatia.community.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

/**
 * 类说明：申请加盟，显示在加盟合作页选择的合作类型
 */

public class ApplyJoinAty extends BaseActivity {
    private TextView m_txtvTitle;
    private ImageButton m_imgbtnLeft;
    private TextView txtv_info;
    private String typeName;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_join);
    }

    @Override
    public void initData() {
        // type 由 JoinAty 传入："1"同城折扣 "2"物业公司 "3"线下生活 "4"线上商城
        String type = getIntent().getStringExtra("type");
        // A missing or unknown code leaves the name empty, so the screen reads only the label.
        if ("1".equals(type)) {
            typeName = "同城折扣";
        } else if ("2".equals(type)) {
            typeName = "物业公司";
        } else if ("3".equals(type)) {
            typeName = "线下生活";
        } else if ("4".equals(type)) {
            typeName = "线上商城";
        } else {
            typeName = "";
        }
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        // The right toolbar button stays invisible but still takes its space, which keeps the
        // title centred.
        findViewById(R.id.imgbtn_right).setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("申请加盟");
        txtv_info = (TextView) findViewById(R.id.txtv_info);
        txtv_info.setText("合作类型：" + typeName);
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
