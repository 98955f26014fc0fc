/*
 * Shows the service agreement, fetched from the server as HTML, in a TextView under a white title
 * bar with a back button. initView wires the views and starts the request at once. The callback
 * fills the text when an OK reply arrives, or calls CommonUtil.exitLogin on the login-fail code.
 * Touches that reach the activity are passed to a GestureDetector, which reports horizontal flings
 * to doResult; doResult only prints the direction.
 */
package com.brasatia.community.activity.login;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ServerBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 服务协议
 */
public class ServerAgreementAty extends BaseActivity{
    private TextView m_txtv_server_agreement,m_txtvTitle;
    private ImageButton m_imgbtnLeft,m_imgbtnRight;
    private RelativeLayout m_title_layout;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_server_agreement);
        // The detector is built right after the layout is set, before any touch can reach
        // onTouchEvent, which uses it without a null check.
        gestureDetector = new GestureDetector(this,onGestureListener);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views arrive here, and all of them are handed to the
        // detector, whose result is returned as this method's result.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Action codes passed from onFling to doResult to pick which direction is printed.
     */
    final int RIGHT =0;
    final int LEFT = 1;
    public void doResult(int action){
        switch (action){
            case RIGHT:
                System.out.println("go right");
                break;
            case LEFT:
                System.out.println("go left");
                break;
        }
    }

    private GestureDetector.OnGestureListener onGestureListener =
            new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // Only the horizontal distance between the start and end of the fling decides
                    // the branch. For example, start x 100 and end x 300 give 200 and RIGHT. A
                    // purely vertical fling gives 0, so neither branch runs, but the fling is
                    // still reported as handled.
                    float x = e2.getX() - e1.getX();
                    float y = e2.getY() - e1.getY();
                    if(x > 0){
                        doResult(RIGHT);
                    }else if(x < 0){
                        doResult(LEFT);
                    }
                    return true;
                }
            };



    @Override
    public void initView() {
        m_txtv_server_agreement= (TextView) findViewById(R.id.txtv_server_agreement);
        m_imgbtnRight= (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnLeft= (ImageButton) findViewById(R.id.imgbtn_left);
        m_txtvTitle= (TextView) findViewById(R.id.txtv_title);
        m_title_layout= (RelativeLayout) findViewById(R.id.title_layout);
        m_imgbtnRight.setVisibility(View.GONE);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ServerAgreementAty.this.finish();
            }
        });
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        m_txtvTitle.setText("服务协议");

        // The request starts from initView, so the agreement is fetched again every time this
        // activity is created.
        requestAgreement();
    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }



    /**
     * 调用接口请求网络
     */
    public void requestAgreement() {
        // The endpoint is called with no parameters, so an empty map is posted.
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(this, params, "http://api.service-host.example/o2o_app/common/serviceProvision", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ServerAgreementAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### ### response = " + response);
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    ServerBean serverBean=GsonUtil.getModle(response, ServerBean.class);
                    // The content is wrapped in html and body tags and passed through
                    // Html.fromHtml, so the TextView shows the server text with basic formatting
                    // rather than raw tags.
                    String agreement_text = "<html><body>" + serverBean.getData().getContent() + "</body></html>";
                    m_txtv_server_agreement.setText(Html.fromHtml(agreement_text));
                } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    // Codes other than OK and login-fail are ignored, and the agreement view keeps
                    // whatever text the layout gave it.
                    CommonUtil.exitLogin(ServerAgreementAty.this, bean.getCode());
                }
            }
        });
    }
}
