/*
 * Form for inviting a visitor: a name, a sex choice and a community. The community starts from the
 * "communityName"/"communityId" extras and can be changed through SelectMyConmmunityAty. The
 * confirm button becomes enabled once the name has at least two characters and a sex is checked. A
 * click checks the form again and calls addVisitor. On success, the returned visitor entry is
 * handed to GenerateQRCodeAty and this screen closes.
 */
package com.brasatia.community.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.VistorBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 类描述：新邀请
 */

public class VistorAddAty extends BaseActivity {
    private TextView m_txtvTitle, txtv_region;
    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private EditText et_name;
    private RadioButton rbtn_boy, rbtn_girl;
    private View lay_title;
    private Button btn_conform_apply;
    private RelativeLayout rl_visitor_region;
    private RadioGroup rg_layout;

    /**
     * Name is shown in txtv_region, and the id is sent as precinctId. Both are replaced when the
     * picker returns CONMMUNITY_CODE.
     */
    private String communityName = "";
    private String communityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vistor_add);
    }

    @Override
    public void initData() {
        communityName = getIntent().getStringExtra("communityName");
        communityId = getIntent().getStringExtra("communityId");
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("新邀请");
        m_imgbtnRight.setVisibility(View.INVISIBLE);

        lay_title = findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));

        btn_conform_apply = (Button) findViewById(R.id.btn_conform_apply);
        et_name = (EditText) findViewById(R.id.textv_name);
        rbtn_boy = (RadioButton) findViewById(R.id.rbtn_boy);
        rbtn_girl = (RadioButton) findViewById(R.id.rbtn_girl);
        rl_visitor_region = (RelativeLayout) findViewById(R.id.rl_visitor_region);
        rg_layout = (RadioGroup) findViewById(R.id.rg_layout);
        txtv_region = (TextView) findViewById(R.id.txtv_region);
        // Shows communityName as it stands now, so it depends on initData having filled it;
        // otherwise the field's initial value is shown.
        txtv_region.setText(communityName);
        // Starts disabled; only the text watcher and the radio listener change it.
        btn_conform_apply.setEnabled(false);

    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With at least two characters and a sex checked the button is enabled; with one
                // or no characters it is disabled. With two or more characters and no sex checked
                // it is left as it was, which is disabled, since only these paths enable it.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() >= 2) {
                    if (rbtn_boy.isChecked()) {
                        btn_conform_apply.setEnabled(true);
                    } else if (rbtn_girl.isChecked()) {
                        btn_conform_apply.setEnabled(true);
                    }
                } else {
                    btn_conform_apply.setEnabled(false);
                }
            }
        });

        rg_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Enables when a sex is checked and the name has at least two characters, as in
                // the text watcher. It never disables the button.
                if (-1 != group.getCheckedRadioButtonId() && !TextUtils.isEmpty(et_name.getText()) && et_name.getText().toString().length() >= 2) {
                    btn_conform_apply.setEnabled(true);
                }
            }
        });

        btn_conform_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks re-check the form: an empty name or no sex gives a prompt instead of a
                // request.
                if (et_name.getText().toString() != null && !"".equals(et_name.getText().toString())) {
                    if (rbtn_boy.isChecked() || rbtn_girl.isChecked()) {
                        addVisitor();
                    } else {
                        Toast.makeText(VistorAddAty.this, "选择性别", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VistorAddAty.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The result returns through onActivityResult, which looks at the result code only.
        rl_visitor_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VistorAddAty.this, SelectMyConmmunityAty.class);
                startActivityForResult(intent, SelectMyConmmunityAty.CONMMUNITY_REQUEST);
            }
        });

    }


    /**
     * 添加访客
     */
    private void addVisitor() {
        // Posts name, sex and precinctId. Sex is "1" for the boy button and "0" for the girl
        // button, the codes VisitorInfoAty reads back.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", et_name.getText().toString());
        if (rbtn_boy.isChecked()) {
            params.put("sex", "1");
        } else if (rbtn_girl.isChecked()) {
            params.put("sex", "0");
        }
        params.put("precinctId", communityId);
        HttpUtil.post(VistorAddAty.this, params, "http://community.example/o2o_app/User/addVisitor", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(VistorAddAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### response = " + response);
                Bean_S_Base bean_s_base = GsonUtil.getModle(response, Bean_S_Base.class);
                // Only an OK code leads on. Login failure logs out, other codes show the server
                // message, and an unparseable body does nothing.
                if (bean_s_base != null && HttpUtil.HTTP_BACK_CODE_OK == bean_s_base.getCode()) {
                    String data = GsonUtil.getString(response, "data");
                    VistorBean.DataList visitorBean = GsonUtil.getModle(data, VistorBean.DataList.class);
                    // The returned entry gets status "-1" before it is passed on under
                    // "visitorInfo"; finish() then drops this form, so going back skips it.
                    visitorBean.setStatus("-1");
                    Intent intent = new Intent();
                    intent.putExtra("visitorInfo", visitorBean);
                    intent.setClass(VistorAddAty.this, GenerateQRCodeAty.class);
                    startActivity(intent);
                    finish();
                } else if (bean_s_base != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean_s_base.getCode()) {

                    CommonUtil.exitLogin(VistorAddAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else if (bean_s_base != null) {
                    Toast.makeText(VistorAddAty.this, bean_s_base.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and any result code other than CONMMUNITY_CODE are ignored, and a
        // missing Intent leaves the current community in place.
        if (resultCode != RESULT_CANCELED) {
            switch (resultCode) {
                case SelectMyConmmunityAty.CONMMUNITY_CODE:
                    if (data != null) {
                        communityName = data.getStringExtra("community_name");
                        communityId = data.getStringExtra("community_id");
                        txtv_region.setText(communityName);


                    }

                    break;
            }
        }
    }
}
