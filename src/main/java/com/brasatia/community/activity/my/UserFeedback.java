/*
 * Collects a suggestion and a contact number and posts them, with device details, to the feedback
 * endpoint. One TextChange watcher on both fields keeps the submit button disabled until both have
 * enough text. Tapping the button calls send_feedbaxk, which finishes the activity on success and
 * otherwise leaves it open.
 */
package com.brasatia.community.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UserFeedback extends BaseActivity{
    private TextView m_txtv_Title;
    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private RelativeLayout m_title_layout;
    private Button m_feedback_btn;
    private EditText m_edit_suggest;
    private EditText m_edit_feedback_phone_number;

    @Override
    protected void initContentView(Bundle savedInanceState) {
        setContentView(R.layout.activity_user_feedback);
    }

    @Override
    public void initView() {
        m_txtv_Title = (TextView)findViewById(R.id.txtv_title);
        m_txtv_Title.setText(R.string.user_feedback_txtv_title);
        m_imgbtnRight=(ImageButton)findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft=(ImageButton)findViewById(R.id.imgbtn_left);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        m_title_layout=(RelativeLayout)findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        m_feedback_btn=(Button)findViewById(R.id.feedback_btn);
        m_edit_suggest=(EditText)findViewById(R.id.suggest);
        m_edit_feedback_phone_number=(EditText)findViewById(R.id.feedback_phone_number);
        // The button starts disabled because both fields start empty; after this, only TextChange
        // changes its state.
        m_feedback_btn.setEnabled(false);

        // One watcher instance serves both fields, since its check reads both fields and ignores
        // which one changed.
        TextChange textChange = new TextChange();
        m_edit_suggest.addTextChangedListener(textChange);
        m_edit_feedback_phone_number.addTextChangedListener(textChange);

        m_feedback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_feedbaxk();
            }
        });
    }

    @Override
    public void initData() {

    }


    private void send_feedbaxk(){
        // Joins the model, SDK level and release with commas, for example "model,28,9";
        // VERSION.SDK is the API level as a string.
        String system_information=android.os.Build.MODEL + ","+ // 手机型号
                android.os.Build.VERSION.SDK + ","// sdk版本
                +android.os.Build.VERSION.RELEASE+"";
        Map<String, String> params = new HashMap<>();
        params.put("osVersion",system_information);
        // The contact field's text goes under contacts and the suggestion under description. The
        // watcher has already required at least one contact character and ten suggestion
        // characters.
        params.put("contacts",m_edit_feedback_phone_number.getText().toString());
        params.put("description",m_edit_suggest.getText().toString());
        HttpUtil.post(this, params, "http://api.example/o2o_app/feedback/commit", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UserFeedback.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### ### response = " + response);
                Bean_S_Base bean=GsonUtil.getModle(response,Bean_S_Base.class);
                if(bean.getCode()==HttpUtil.HTTP_BACK_CODE_OK){
                    // On success the server's message is shown and the activity closes. Any other
                    // code except login failure shows that message and keeps the form open so it
                    // can be sent again.
                    Toast.makeText(UserFeedback.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                    UserFeedback.this.finish();
                }else if(bean.getCode()==HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL){

                    CommonUtil.exitLogin(UserFeedback.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                }else {
                    Toast.makeText(UserFeedback.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    @Override
    public void processingLogic() {

    }
    class  TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // This runs after every edit in either field. For example, a 9-character suggestion
            // keeps the button disabled, while a 10-character suggestion with a one-digit contact
            // enables it. Clearing either field disables it again.
            if(m_edit_suggest.length()>=10&&m_edit_feedback_phone_number.length()>=1){
                m_feedback_btn.setEnabled(true);
            }else{
                m_feedback_btn.setEnabled(false);
            }

            // getMaxEms returns the view's maximum width in ems, or -1 when no ems limit is set,
            // so this toast fires only when the character count equals that number.
            if (m_edit_suggest.length() == m_edit_suggest.getMaxEms()) {
                Toast.makeText(UserFeedback.this,"已经到达建议的最大长度",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {


        }



    }
}
