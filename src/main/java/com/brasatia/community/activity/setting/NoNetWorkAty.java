/*
 * A plain "no network" screen: it hides the right title button, blanks the title, and wires both
 * the back button and the reload button to finish the activity. Either button returns the user to
 * the screen that opened this one.
 */
package com.brasatia.community.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

public class NoNetWorkAty extends BaseActivity {


    private TextView txtv_title;
    private ImageButton imgbtn_right;
    private ImageButton imgbtn_left;
    private Button btn_reload;

    /*
    * 重写布局
    */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nonetwork);
    }

    @Override
    public void initView() {
        imgbtn_left = (ImageButton)findViewById(R.id.imgbtn_left);
        txtv_title = (TextView)findViewById(R.id.txtv_title);
        imgbtn_right = (ImageButton)findViewById(R.id.imgbtn_right);
        btn_reload = (Button)findViewById(R.id.btn_reload);

        // GONE removes the right button from the layout entirely, instead of leaving an empty gap.
        imgbtn_right.setVisibility(View.GONE);
        // The shared title bar layout may hold text by default, so it is cleared explicitly.
        txtv_title.setText("");
    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {
        imgbtn_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Reload does not retry anything itself; finishing just drops back to the previous screen,
        // which has to do its own reload.
        btn_reload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

}
