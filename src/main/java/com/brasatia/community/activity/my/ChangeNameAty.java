/*
 * Lets the user edit a display name passed in through the launching Intent's "name" extra, and
 * reports the outcome to the caller as result code 4. initView fills an EditText with that name
 * and wires the title bar: the left button returns the unchanged name, and the right text checks
 * the length, posts the new value through sendName and returns it. The result is set and the
 * screen finished without waiting for the server reply, so the caller sees the new name even if
 * the post fails. sendName's callbacks only show toasts or trigger logout.
 */
package com.brasatia.community.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.MyInformationBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 修改昵称界面
 */
public class ChangeNameAty extends BaseActivity {

    private RelativeLayout m_title_layout;
    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;
    private TextView m_txtv_right;
    private TextView edit_change_name;
    /**
     * Launching Intent, kept so both click handlers can read the original "name" extra; that extra
     * must be present, since the toString call on it needs a non-null value.
     */
    private Intent intent_name;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_name);
    }

    @Override
    public void initView() {
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);//头部右侧按钮
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);//头部左侧按钮
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);//头部标题
        m_title_layout = (RelativeLayout) findViewById(R.id.title_layout); //标题栏布局
        m_txtv_right = (TextView) findViewById(R.id.txtv_right);//头部右侧文本

        edit_change_name = (EditText) findViewById(R.id.edit_change_name);
        edit_change_name.setSingleLine();
        this.intent_name = getIntent();
        m_txtv_right.setTextColor(getResources().getColor(R.color.font_first_color));
        edit_change_name.setText(intent_name.getStringExtra("name").toString());
        m_imgbtnRight.setVisibility(View.GONE);
        m_txtvTitle.setText(R.string.change_name_title);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));
        // Back keeps the original name: it returns the incoming extra, not the edited text, under
        // the same result code 4 that the confirm path uses.
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeNameAty.this, PersonInformationAty.class);
                intent.putExtra("name", intent_name.getStringExtra("name").toString());
                setResult(4, intent);
                finish();
                ChangeNameAty.this.finish();
            }
        });
        m_txtv_right.setVisibility(View.VISIBLE);
        m_txtv_right.setText(R.string.change_name_finish);
        m_txtv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length rules on the raw text: exactly 1 character is rejected as too short and
                // more than 25 as too long, while 0 and 2 to 25 pass. For example "a" shows the
                // short toast and the screen stays open, and 26 characters show the long one.
                if (edit_change_name.getText().toString().length() < 2 && edit_change_name.getText().toString().length() > 0) {
                    Toast.makeText(ChangeNameAty.this, "姓名长度不可小于2", Toast.LENGTH_SHORT).show();
                } else if (edit_change_name.getText().toString().length() > 25) {
                    Toast.makeText(ChangeNameAty.this, "昵称长度过长", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty field still posts an empty realName to the server, but the caller
                    // gets back the original name rather than the empty text.
                    if (edit_change_name.getText().toString().length() == 0) {
                        sendName(edit_change_name.getText().toString());
                        Intent intent = new Intent(ChangeNameAty.this, PersonInformationAty.class);
                        intent.putExtra("name", intent_name.getStringExtra("name").toString());
                        setResult(4, intent);
                        finish();
                    } else {
                        sendName(edit_change_name.getText().toString());
                        Intent intent = new Intent(ChangeNameAty.this, PersonInformationAty.class);
                        intent.putExtra("name", edit_change_name.getText().toString());
                        setResult(4, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Posts the name as the realName form field. On a reply whose code equals HTTP_BACK_CODE_OK it
     * toasts the server's msg, and on HTTP_BACK_CODE_LOGIN_FAIL it hands off to
     * CommonUtil.exitLogin; other codes are ignored. onError only shows a timeout toast.
     */
    private void sendName(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("realName", name);
        HttpUtil.post(ChangeNameAty.this, params, "http://community.example/o2o_app/user/updateUserRealName", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(ChangeNameAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String value, int id) {
                Log.d("dd", "### ### response = " + value);
                Bean_S_Base modle_base = GsonUtil.getModle(value, Bean_S_Base.class);
                if (modle_base.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    MyInformationBean rm_info = GsonUtil.getModle(value, MyInformationBean.class);
                    Toast.makeText(ChangeNameAty.this, modle_base.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (modle_base.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    CommonUtil.exitLogin(ChangeNameAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                }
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
