/*
 * Logs a user in with a phone number and an SMS code. Two text watchers gate the buttons: the code
 * button turns on when the phone field holds exactly 11 characters, and the login button only when
 * the phone has 11 and the code exactly 4. Requesting a code posts the phone number. On success it
 * starts a Timer whose ticks pass through the handler field to the main thread to run a 120-second
 * countdown on the button. Logging in posts phone and code, and on success stores user id, token,
 * phone and optionally precinct in shared preferences, then closes the screen.
 */
package com.brasatia.community.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.LoginBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 登录界面：手机号 + 短信验证码登录
 */
public class LoginAty extends BaseActivity {

    /**
     * 初始化控件的时候要讲layout,包含的子控件全部初始化
     */
    private EditText m_edit_code, m_edit_user_phone_number,
            m_edit_verification_code;
    private Button m_Button_lgoin, m_get_verification_code;
    private LinearLayout m_lagin_layout;
    private TextView m_btn_forget_pwd, m_txtvTitle, m_TxtvRight,m_txtv_server_agreement;
    private EditText m_login_edit_user_phone_number;
    private ImageView m_image_delete;
    private String url = "http://192.168.1.102:8080/Login/login";
    private boolean isFirstLogin;
    /**
     * The Timer driving the resend countdown; RunTimer replaces it on each successful code
     * request, and the handler cancels it when the count reaches zero.
     */
    private Timer timer;
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread, read by the handler on
     * the main thread, and reset to 120 by RunTimer.
     */
    private int time = 120;
    private static final String TAG = "LoginAty";

    private ImageButton m_imgbtnLeft;
    private ImageButton m_imgbtnRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {



    }

    @Override
    public void initView() {

        //上面的电话标头
        m_login_edit_user_phone_number = (EditText) findViewById(R.id.login_edit_user_phone_number);
        //输入短信验证码
        m_edit_verification_code = (EditText) findViewById(R.id.login_edit_verification_code);

        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_Button_lgoin = (Button) findViewById(R.id.btn_login);
        // The same view as m_login_edit_user_phone_number, since both are looked up with the same
        // id; code below uses either name and they always hold the same text.
        m_edit_user_phone_number = (EditText) findViewById(R.id.login_edit_user_phone_number);
        // The code field gets the phone input type so a digit keypad is shown for entering the
        // code.
        m_edit_verification_code.setInputType(InputType.TYPE_CLASS_PHONE);//设置输入类型
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        // The same view as m_edit_verification_code under a second name; the login click and
        // getCode read and write the code through this one.
        m_edit_code = (EditText) findViewById(R.id.login_edit_verification_code);
        m_lagin_layout = (LinearLayout) findViewById(R.id.login_layout);
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoginAty.this.finish();
            }
        });

        m_get_verification_code = (Button) findViewById(R.id.btn_get_verification_code);

        m_image_delete = (ImageView) findViewById(R.id.delete_phone_number);

        m_txtv_server_agreement = (TextView) findViewById(R.id.txtv_server_agreement);
        /**
         * 设置控件的点击状态
         */
        m_get_verification_code.setEnabled(false);
        // Both buttons start disabled. They are enabled later by the text watchers, by the end of
        // the countdown, or by a failed code request.
        m_Button_lgoin.setEnabled(false);

        m_login_edit_user_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field rather than s; both hold the new text. Example: typing the 11th
                // digit of "13812345678" enables the code button, deleting back to 10 disables it
                // and keeps the delete icon visible, and clearing to empty hides the icon.
                String number = m_login_edit_user_phone_number.getText().toString();
                if (number.length() == 0) {
                    m_image_delete.setVisibility(View.GONE);
                } else if (number.length() == 11) {
                    m_get_verification_code.setEnabled(true);
                } else {
                    m_image_delete.setVisibility(View.VISIBLE);
                    m_get_verification_code.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入验证码
        m_edit_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String number = m_edit_verification_code.getText().toString();
                // Login needs both conditions together, an 11-character phone and a 4-character
                // code. This check is re-evaluated only when the code field changes, not when the
                // phone field changes.
                if (m_login_edit_user_phone_number.getText().toString().length() == 11 && number.length() == 4) {
                    m_Button_lgoin.setEnabled(true);
                } else {
                    m_Button_lgoin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        m_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which hides this icon through its
                // length-0 branch.
                m_login_edit_user_phone_number.setText("");
            }
        });

        m_get_verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check uses m_edit_user_phone_number while the send uses
                // m_login_edit_user_phone_number; they are the same view, so both see the same
                // text.
                if(CommonUtil.isEmpty(m_edit_user_phone_number.getText().toString())){
                    Toast.makeText(LoginAty.this, R.string.login_toast_null_phone, Toast.LENGTH_SHORT).show();
                }else{
                    sendPhoneNumber(m_login_edit_user_phone_number.getText().toString());
                }
            }
        });

        /**
         * 设置服务协议的点击
         */
        m_txtv_server_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LoginAty.this, ServerAgreementAty.class);
                startActivity(intent);
            }
        });


        m_Button_lgoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks connectivity first, then the phone, then the code, and shows a toast for
                // the first one that fails; doLogin runs only when all three pass.
                if(HttpUtil.isNetworkAvailable(LoginAty.this)) {
                    String phone = m_edit_user_phone_number.getText().toString();
                    String verificationCode = m_edit_code.getText().toString();
                    if(CommonUtil.isEmpty(phone)){
                        Toast.makeText(LoginAty.this, R.string.login_toast_null_phone, Toast.LENGTH_SHORT).show();
                    }else if(CommonUtil.isEmpty(verificationCode)){
                        Toast.makeText(LoginAty.this, R.string.login_toast_null_code, Toast.LENGTH_SHORT).show();
                    }else{
                        doLogin(phone, verificationCode);
                    }
                }else{
                    Toast.makeText(LoginAty.this, getString(R.string.str_no_net_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });

        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.login_title);

        int limit_phone = m_lagin_layout.getWidth() - 30;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                limit_phone, m_lagin_layout.getHeight());

        Handler handler = new Handler();


    }

    /**
     * Requests an SMS code for number. The button is disabled before the request so it cannot be
     * tapped again while the request is in flight. It is re-enabled on a network error or a non-OK
     * reply, and on success the countdown started by RunTimer takes over the button.
     */
    private void sendPhoneNumber(String number) {
        if (CommonUtil.isEmpty(number)) {
            Toast.makeText(LoginAty.this,"请输入手机号",Toast.LENGTH_SHORT).show();
        } else {

            m_get_verification_code.setEnabled(false);
            m_get_verification_code.setBackground(getResources().getDrawable(R.drawable.selector_btn_vistor));

            Map<String, String> params = new HashMap();
            params.put("phone", number);
            HttpUtil.post(LoginAty.this, params, "https://api.service-host.example/o2o_app/User/getVerificationCode", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    m_get_verification_code.setEnabled(true);
                    Toast.makeText(LoginAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("dd", "### sendPhoneNumber response = " + response);
                    // The reply is parsed into Bean_S_Base just to read its status code. A null
                    // parse result takes the failure branch and re-enables the button, but shows
                    // no toast.
                    Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                    if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                        RunTimer();
                        Toast.makeText(LoginAty.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        // Both branches set the same background. The only difference is that a
                        // phone field not exactly 11 characters long also disables the button, and
                        // the countdown ticks then keep it disabled until time runs out.
                        if (m_login_edit_user_phone_number.length() == 11) {
                            m_get_verification_code.setBackground(getResources().getDrawable(R.drawable.selector_btn_vistor));
                        } else {
                            m_get_verification_code.setBackground(getResources().getDrawable(R.drawable.selector_btn_vistor));
                            m_get_verification_code.setEnabled(false);
                        }
                    } else {
                        m_get_verification_code.setEnabled(true);
                        if (bean != null) {
                            Toast.makeText(LoginAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });




        }

    }

    /**
     * Posts phone and verificationCode and parses the reply twice: first as Bean_S_Base to check
     * the status code, then as LoginBean to read the user data. phone is final because the
     * callback stores it after the request returns.
     */
    private void doLogin(final String phone, String verificationCode) {
        Map<String, String> params = new HashMap();
        params.put("phone", phone);
        params.put("verificationCode", verificationCode);
        HttpUtil.post(LoginAty.this, params, "https://api.service-host.example/o2o_app/User/quickLogin", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### doLogin response received");
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                    Toast.makeText(LoginAty.this, "登录成功", Toast.LENGTH_SHORT).show();
                    LoginBean mLoginBean = GsonUtil.getModle(response, LoginBean.class);
                    // Stores the session under the keys "user_id", "token" and "phone". "precinct"
                    // is written only when the server sent a non-empty one; otherwise any value
                    // stored earlier under that key is left as it was.
                    SharePreferenceUtil.put(LoginAty.this, "user_id", mLoginBean.getData().getUserId());
                    SharePreferenceUtil.put(LoginAty.this, "token", mLoginBean.getData().getAuthToken());
                    SharePreferenceUtil.put(LoginAty.this, "phone", phone);
                    if (!CommonUtil.isEmpty(mLoginBean.getData().getPrecinct())) {
                        SharePreferenceUtil.put(LoginAty.this, "precinct", mLoginBean.getData().getPrecinct());
                    }
                    Log.d("dd", "### userId == " + SharePreferenceUtil.get(LoginAty.this, "user_id", -1));
                    // Closing returns the user to the screen that opened login; no result is set
                    // for it.
                    finish();
                } else if (bean != null) {
                    Toast.makeText(LoginAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Restarts the countdown at 120 and cancels any earlier timer first, so two timers never
     * decrement the same counter. The task runs on the Timer's own thread, so it touches no views
     * and only posts what=1 to handler. The first tick comes after 100 ms and then one every 1000
     * ms.
     */
    public void RunTimer() {
        time = 120;
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                time--;
                // obtainMessage takes a pooled Message already targeted at this handler, so
                // sendMessage delivers it to handleMessage below.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        timer.schedule(task, 100, 1000);
    }

    /**
     * Created as a field with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the activity, the main thread, which lets it update views. Example:
     * after RunTimer, the first tick shows "119秒". About two minutes later time reaches 0 and the
     * else branch runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (time > 0) {

                        m_get_verification_code.setEnabled(false);
                        m_get_verification_code.setBackgroundResource(R.color.gary);
                        m_get_verification_code.setText(time + "秒");
                    } else {
                        // At zero the timer is cancelled so time stops decreasing, and the label
                        // and background are restored. The button is then enabled only if the
                        // phone field holds at least 11 characters.
                        timer.cancel();
                        m_get_verification_code.setText(R.string.login_btn_get_verification_code);
                        m_get_verification_code.setBackgroundResource(R.drawable.selector_btn_vistor);
                        if (m_login_edit_user_phone_number.getText().toString().length() < 11) {
                            m_get_verification_code.setEnabled(false);
                        }else{
                            m_get_verification_code.setEnabled(true);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * 将验证码填入输入框
     *
     * @param code
     */
    private void getCode(String code) {
        // Setting the text fires the code watcher, so the login button's enabled state is
        // recomputed for the filled-in code.
        m_edit_code.setText(code);

    }

    @Override
    public void processingLogic() {

    }

    private Boolean IsNumber() {
        // Reads the phone field and checks it against the pattern in isMobileNO.
        String phone_number = m_edit_user_phone_number.getText().toString();
        return isMobileNO(phone_number);
    }

    /*
     * 判断是否为手机号码
     * @param mobiles
	 * @return 是否匹配
	 */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits whose first three are 13x or 18x for any digit x, or 15x or
        // 17x where x is any digit but 4. For example, "13812345678" matches and "15412345678"
        // does not. matches() runs twice, once for the console print and once for the return; each
        // call resets the matcher, so both give the same result.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(17[^4,\\D])|(18[0-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

}
