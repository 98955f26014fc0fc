/*
 * Shows one web page whose address comes from the "url" intent extra, under a white toolbar titled
 * "详情". The back button only finishes the activity, and links followed inside the page load in the
 * same WebView.
 */
package com.brasatia.community.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;

/**
 * 详情webview页面
 */
public class WebViewAty extends BaseActivity {
    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;
    private TextView m_txtvTitle;
    private View lay_title;
    private String url = "";
    private WebView webView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        // INVISIBLE rather than GONE hides the unused right button but keeps its space, so the
        // title stays where the shared toolbar layout puts it.
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("详情");
        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.banner_webview);
        webView.loadUrl(url);
        // Loading the link here and returning true keeps navigation inside this WebView instead of
        // handing the link to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initData() {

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
