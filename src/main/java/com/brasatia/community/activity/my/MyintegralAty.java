/*
 * Shows a points screen with a fixed value. initView styles the title bar, binds back to finish(),
 * writes "0" as the balance and hides the use-points button. No data is loaded, and initData and
 * processingLogic are empty.
 */
package com.brasatia.community.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

public class MyintegralAty extends BaseActivity {

	private ImageButton m_imgbtnRight;
	private ImageButton m_imgbtnLeft;    
	private TextView m_txtvTitle;
	private TextView m_my_integral;
	private TextView m_txtv_use_integral;
	private RelativeLayout m_title_layout;
	
	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_integral);
	}

	@Override
	public void initView() {
		
		m_my_integral = (TextView) findViewById(R.id.my_integral);  //我的积分
		
		m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
		m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
		m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
		m_txtv_use_integral = (TextView) findViewById(R.id.use_integral);
		m_title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		
		// Only the left button is active in the title bar; the right one keeps its space but is
		// not shown.
		m_imgbtnRight.setVisibility(View.INVISIBLE);
		m_title_layout.setBackgroundColor(this.getResources().getColor(R.color.white));
		
		m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		m_txtvTitle.setText(R.string.my_integral_txtv_title);
		m_txtvTitle.setTextColor(this.getResources().getColor(R.color.font_first_color));
		
		m_my_integral.setText("0");
		m_txtv_use_integral.setVisibility(View.GONE);
		// The click handler reports zero usable points, in line with the fixed balance set above.
		m_txtv_use_integral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(MyintegralAty.this, "当前可以使用的积分为0", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void processingLogic() {
		
	}

}
