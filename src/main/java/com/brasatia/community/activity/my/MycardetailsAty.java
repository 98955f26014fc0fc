/*
 * Lets the user add a new car, or edit or delete an existing one, depending on whether the
 * launching intent carries a "Car" extra. initView fills the fields from that extra, sets
 * sure_type and wires the buttons. Save runs the local checks in Onpreservation and then posts to
 * the add or update endpoint. Cancel either closes the screen or, in edit mode, opens a delete
 * confirmation. A shared TextWatcher keeps save enabled only while all three fields are long
 * enough, and every successful server call ends in update(), which broadcasts a refresh and closes
 * the screen.
 */
package com.brasatia.community.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.CarIdBean;
import com.brasatia.community.bean.MyCarListBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class MycardetailsAty extends BaseActivity {

    private ImageButton m_imgbtnRight;
    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;
    private RelativeLayout mtitle_layout;
    private TextView m_preservation;
    private TextView m_cancel;
    private View m_view_border_one;
    private View m_view_border_two;

    private EditText m_edit_license_plate_number;
    private EditText m_edit_driver_name;
    private EditText m_edit_phone_number;

    /**
     * True in edit mode, when a "Car" extra was passed, and false when adding; it picks update
     * versus add on save, and finish versus delete on cancel.
     */
    private boolean sure_type;
    /**
     * The car passed in by the caller, null in add mode; update and delete read its
     * getCarInfoId(), so those paths are reached only when sure_type is true.
     */
    private MyCarListBean.DataEntity.DataListEntity catinformation;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_details);
    }

    @Override
    public void initView() {
        // One watcher instance is shared by all three fields, since its check reads every field no
        // matter which one changed.
        TextChange toTextChange = new TextChange();
        m_view_border_one = findViewById(R.id.view_border_one);
        m_view_border_two = findViewById(R.id.view_border_two);
        m_edit_license_plate_number = (EditText) findViewById(R.id.edit_license_plate_number);//车牌号码
        m_edit_driver_name = (EditText) findViewById(R.id.edit_driver_name);//姓名
        m_edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);//电话号码
        m_edit_phone_number.setInputType(InputType.TYPE_CLASS_PHONE);
        mtitle_layout = (RelativeLayout) findViewById(R.id.title_layout);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_preservation = (TextView) findViewById(R.id.txtv_preservation);//保存
        m_cancel = (TextView) findViewById(R.id.txtv_cancel);//取消

        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_txtvTitle.setText(R.string.carDetail_txtv_title);
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        mtitle_layout.setBackgroundColor(getResources().getColor(R.color.white));
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MycardetailsAty.this,"zengjia_fanhui");
                // When started with from = "wudishenyuan", the caller receives result code 4 with
                // an empty intent before the screen closes.
                if ("wudishenyuan".equals(fromWhere())) {
                    Intent intent = new Intent();
                    setResult(4, intent);
                    finish();
                }
                finish();
            }
        });

        catinformation = (MyCarListBean.DataEntity.DataListEntity) getIntent().getSerializableExtra("Car");
        // Prefill happens before the watchers are attached at the end of initView, so these
        // setText calls do not run the enable check and save keeps its current enabled state.
        if (catinformation != null) {
            m_edit_license_plate_number.setText(catinformation.getCarNumber());
            m_edit_driver_name.setText(catinformation.getDriverName());
            m_edit_phone_number.setText(catinformation.getPhone());
            sure_type = true;
        } else {
            sure_type = false;
        }
        // When adding, or when editing with from = "changecar", cancel and both border views are
        // hidden and save starts disabled; the watcher enables save later once the fields qualify.
        if (!sure_type || "changecar".equals(fromWhere())) {
            m_cancel.setText("取消");
            m_view_border_two.setVisibility(View.GONE);
            m_view_border_one.setVisibility(View.GONE);
            m_cancel.setVisibility(View.GONE);
            m_preservation.setEnabled(false);
        }
        m_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a car there is nothing to delete, so this just closes; otherwise
                // deletion is confirmed in a dialog first.
                if (!sure_type) {
                    finish();
                } else {
                    deleteCarDialog();
                }
            }
        });
        m_preservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MycardetailsAty.this,"zengjia_baocun");
                // Uppercasing before validation lets a lowercase entry pass isCarIdNO: "京a12345"
                // becomes "京A12345", which matches. Writing the text back also fires the watchers,
                // so the enable state is checked again.
                m_edit_license_plate_number.setText(m_edit_license_plate_number.getText().toString().toUpperCase());
                if (Onpreservation()) {
                    if (sure_type) {
                        update_carinformation();
                    } else {
                        add_carinformation();
                    }
                }
            }
        });

        m_edit_license_plate_number.addTextChangedListener(toTextChange);
        m_edit_driver_name.addTextChangedListener(toTextChange);
        m_edit_phone_number.addTextChangedListener(toTextChange);
    }

    /**
     * Reads the "from" string extra, which is null when the caller set none; the constant-first
     * equals calls tolerate that null.
     */
    private String fromWhere() {
        return getIntent().getStringExtra("from");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so holding the key does not repeat
        // the action. Returning true consumes the event so the default back handling does not also
        // run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MobclickAgent.onEvent(MycardetailsAty.this,"zengjia_fanhui");
            if ("wudishenyuan".equals(fromWhere())) {
                setResult(4, new Intent());
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * onResume and onPause report the screen's visibility to the MobclickAgent analytics as a
     * pair.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shared success step for add, update and delete: it sends the "action.refreshFriend"
     * broadcast so registered receivers can reload, then closes the screen.
     */
    private void update() {
        Intent intent = new Intent();
        intent.setAction("action.refreshFriend");
        sendBroadcast(intent);
        finish();
    }

    private void add_carinformation() {
        Map<String, String> params = new HashMap<String, String>();
        // The stored user id falls back to -1 when none is saved, in which case "-1" is sent as
        // userId.
        int userId = (int) SharePreferenceUtil.get(this, "user_id", -1);
        params.put("userId", userId + "");
        String carNumber = m_edit_license_plate_number.getText().toString().trim();
        String driverName = m_edit_driver_name.getText().toString().trim();
        String phone = m_edit_phone_number.getText().toString().trim();

        params.put("carNumber", carNumber);
        params.put("driverName", driverName);
        params.put("phone", phone);

        // A failure of the request itself shows a timeout toast, while onResponse first reads the
        // common code field and branches on it.
        HttpUtil.post(this, params, "http://api.example/o2o_app/User/addUserCarInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MycardetailsAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### ### response = " + response);
                // The response is parsed into the base bean first so the code can be checked. The
                // login-failure code hands off to CommonUtil.exitLogin, and any other non-OK code
                // shows the server's message.
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    CarIdBean modle = GsonUtil.getModle(response, CarIdBean.class);
                    update();
                } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    CommonUtil.exitLogin(MycardetailsAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else {
                    Toast.makeText(MycardetailsAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 更新车辆信息
     */
    private void update_carinformation() {
        Map<String, String> params = new HashMap<String, String>();
        int userId = (int) SharePreferenceUtil.get(this, "user_id", -1);
        params.put("userId", userId + "");
        String carNumber = m_edit_license_plate_number.getText().toString().trim();
        String driverName = m_edit_driver_name.getText().toString().trim();
        String phone = m_edit_phone_number.getText().toString().trim();
        // catinformation is non-null here because this method is called only when sure_type is
        // true.
        String carId = catinformation.getCarInfoId();

        params.put("carNumber", carNumber);
        params.put("driverName", driverName);
        params.put("phone", phone);
        // Same request and response handling as add_carinformation, plus carInfoId to identify
        // which car to change.
        params.put("carInfoId", carId);

        HttpUtil.post(this, params, "http://api.example/o2o_app/User/updateUserCarInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MycardetailsAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### ### response = " + response);
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    CarIdBean modle = GsonUtil.getModle(response, CarIdBean.class);
                    update();
                } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    CommonUtil.exitLogin(MycardetailsAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else {
                    Toast.makeText(MycardetailsAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs the save-time checks in order: the plate must match isCarIdNO, and the driver name must
     * be 2 to 25 characters. The first failing check shows its toast and returns false; for
     * example, a one-character name fails the second check even when the plate is valid.
     */
    private Boolean Onpreservation() {
        if (!isCarIdNO(m_edit_license_plate_number.getText().toString())) {//校验车牌号
            Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (m_edit_driver_name.getText().toString().length() < 2 || m_edit_driver_name.getText().toString().length() > 25) {
            Toast.makeText(this, "驾驶人昵称应该在2-25个字符之间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 将车牌号输入框的光标移到末尾
     */
    private void InitSelection() {
        // With an empty field the cursor position comes from the hint's length; otherwise it goes
        // after the last typed character.
        if (m_edit_license_plate_number.getText().toString().length() == 0) {
            m_edit_license_plate_number.setSelection(m_edit_license_plate_number.getHint().toString().length());
        } else {
            m_edit_license_plate_number.setSelection(m_edit_license_plate_number.getText().toString().length());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {
    }

    /**
     * 检验名字的合法性
     */
    public static boolean isNameNO(String name) {
        // Matches 2 to 10 characters, all within U+4E00 to U+9FA5; any Latin letter, digit or
        // space makes the match fail.
        Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}$");  //中文范围判断
        Matcher m = p.matcher(name);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * 验证车牌是否合法
     */
    public static boolean isCarIdNO(String carNumber) {
        // Accepts exactly seven characters: one from the listed set, one uppercase letter, then
        // five uppercase letters or digits. For example, "京A12345" matches, but "京A1234" (six
        // characters) and "京a12345" (lowercase) do not.
        Pattern p = Pattern.compile("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9]{1}$");
        Matcher m = p.matcher(carNumber);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * 删除对话框
     */
    private void deleteCarDialog() {
        // One listener serves both buttons. Only the positive button sends the delete request; the
        // negative one just lets the dialog close.
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        deleteCarInformation();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否要删除该车辆");
        builder.setPositiveButton("是", dialogOnclicListener);
        builder.setNegativeButton("否", dialogOnclicListener);
        builder.create().show();
    }

    /**
     * Sends only carInfoId. It is reached from the confirmation dialog in edit mode, so
     * catinformation is set, and success takes the same update() path as saving.
     */
    private void deleteCarInformation() {
        Map<String, String> params = new HashMap<String, String>();
        String carId = catinformation.getCarInfoId();
        params.put("carInfoId", carId);

        HttpUtil.post(this, params, "http://api.example/o2o_app/User/delUserCarInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MycardetailsAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("dd", "### ### response = " + response);
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                    update();
                } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                    CommonUtil.exitLogin(MycardetailsAty.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else {
                    Toast.makeText(MycardetailsAty.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both callbacks run the same test: save is enabled only while the plate has at least 1
     * character, the name at least 2 and the phone at least 11. For example, a 10-digit phone
     * keeps save disabled until one more digit is typed.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 监听文本框改变事件
            if ((m_edit_license_plate_number.length() > 0) && (m_edit_driver_name.length() > 1) &&
                    (m_edit_phone_number.length() > 10)) {
                m_preservation.setEnabled(true);
            } else {
                m_preservation.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 编辑后
            if ((m_edit_license_plate_number.length() > 0) && (m_edit_driver_name.length() > 1) &&
                    (m_edit_phone_number.length() > 10)) {
                m_preservation.setEnabled(true);
            } else {
                m_preservation.setEnabled(false);
            }
        }
    }
}
