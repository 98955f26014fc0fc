/*
 * Shows a static screen titled "生活" whose only action is the apply button, which opens JoinAty.
 * initView hides both title-bar buttons and sets the title, and processingLogic wires the click.
 * setMain must be called before a click, because mMainAty is the context for the intent.
 */
package com.brasatia.community.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.activity.live.JoinAty;
import com.brasatia.community.base.BaseFragment;

public class LiveFrg extends BaseFragment {
	private MainAty mMainAty;
	private ImageButton m_imgbtnLeft;
	private ImageButton m_imgbtnRight;
	private TextView m_txtvTitle;
	private TextView btn_apply;
	
	public LiveFrg(){
	}
	
	public void setMain ( MainAty mainAty){
		mMainAty = mainAty;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initLayout(R.layout.activity_live);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		m_imgbtnLeft = (ImageButton)rootView.findViewById(R.id.imgbtn_left);
		m_imgbtnRight = (ImageButton)rootView.findViewById(R.id.imgbtn_right);
		btn_apply = (TextView)rootView.findViewById(R.id.btn_apply);
		// INVISIBLE rather than GONE keeps the space of both buttons in the title bar.
		m_imgbtnLeft.setVisibility(View.INVISIBLE);
		m_imgbtnRight.setVisibility(View.INVISIBLE);
		m_txtvTitle = (TextView)rootView.findViewById(R.id.txtv_title);
		m_txtvTitle.setText("生活");
	}

	@Override
	public void processingLogic() {
		btn_apply.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onApplyClick(v);
			}});
	}
	
	private void onApplyClick ( View v ){
	    
	    Intent intentJoin = new Intent();
	    // Uses the activity given to setMain, so that call must come first.
	    intentJoin.setClass(mMainAty, JoinAty.class);
	    startActivity(intentJoin);
	}
}
