/*
 * Shows a single zoomable image, titled as a parking-lot floor plan, whose address arrives as the
 * "img_url" Intent extra. initView binds the title bar and the PhotoView, and initData reads the
 * URL. processingLogic then loads the image with ImageUtils.showPic and wires the back button, so
 * it relies on the first two having run.
 */
package com.brasatia.community.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.utils.ImageUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 我的---平面图
 */
public class ImageMsgAty extends BaseActivity {
    private ImageButton imgbtn_left;
    private TextView txtv_title;
    private ImageButton imgbtn_right;
    private PhotoView img_msg;
    private String img_url;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_imge_msg);
    }

    @Override
    public void initView() {
        imgbtn_left = (ImageButton) findViewById(R.id.imgbtn_left);//头部左侧按钮
        txtv_title = (TextView) findViewById(R.id.txtv_title);//头部标题
        imgbtn_right = (ImageButton) findViewById(R.id.imgbtn_right);//头部右侧按钮
        img_msg = (PhotoView) findViewById(R.id.img_msg);
        imgbtn_right.setVisibility(View.INVISIBLE);
        txtv_title.setText("停车场平面图");

    }

    @Override
    public void initData() {
        img_url = getIntent().getStringExtra("img_url");
    }

    @Override
    public void processingLogic() {

        Log.d("dd", "### img_url = "+img_url);
        // A missing extra leaves img_url null, and that null is passed straight to showPic.
        ImageUtils.showPic(img_msg, img_url, ImageUtils.initOptions(0));

        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMsgAty.this.finish();
            }
        });
    }
}
