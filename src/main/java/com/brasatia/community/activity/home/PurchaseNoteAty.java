/*
 * Shows the purchase notes text passed in the "purchaseNotes" extra under a white toolbar titled
 * 购买须知, and the back button closes the screen.
 */
package com.brasatia.community.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

public class PurchaseNoteAty extends BaseActivity {

    private String purchaseNotes = "";
    private TextView txtv_note;
    //标题布局信息
    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    private TextView m_txtvTitle;
    private View lay_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_purchase_note);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        txtv_note =(TextView)findViewById(R.id.txtv_note);
        m_txtvTitle.setText("购买须知");
        // INVISIBLE rather than GONE keeps the button's space, so the title's position does not
        // shift.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(this.getResources().getColor(R.color.font_first_color));
        purchaseNotes =getIntent().getStringExtra("purchaseNotes");
        // A missing or empty extra shows the fixed text 默认须知 instead of a blank view.
        if(purchaseNotes!=null&&!purchaseNotes.isEmpty()){
             txtv_note.setText(purchaseNotes);
        }else {
             txtv_note.setText("默认须知");
        }

    }

    @Override
    public void processingLogic() {
        // The left toolbar button only finishes this screen and returns nothing to the caller.
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
