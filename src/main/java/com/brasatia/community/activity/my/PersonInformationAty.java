/*
 * Shows the user's name, phone, photo and role, and lets them change the name or the profile
 * picture. Name, phone and photo come from the starting intent, and the role code comes from
 * SharePreferenceUtil. A new picture follows a chain of results. changeHeadIcon picks a file name
 * and calls PicHelper.choosePic; onActivityResult then passes the chosen or captured image to
 * PicHelper.progressCutPic for a 300 by 300 crop into m_strVCardURL, and a later result triggers
 * sendImage to upload that crop. The name change goes through ChangeNameAty and returns through
 * the same onActivityResult, and the back button returns the current name to the caller with
 * result code 1.
 */
package com.brasatia.community.activity.my;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.main.MyFrg;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.helper.PicHelper;
import com.brasatia.community.ui.view.CircleImageView;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.brasatia.community.utils.ImageUtils;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PersonInformationAty extends BaseActivity{

   private RelativeLayout m_change_head_layout;
   private RelativeLayout m_change_name_layout;
   /**
    * The field is static, so the file name set by changeHeadIcon is shared by all instances and
    * kept for the life of the process until the next call replaces it.
    */
   private static String m_strFileName;
   /**
    * Request code for ChangeNameAty. onActivityResult handles it after the picture request codes.
    */
   private static final int REAL_USER_NAME = 4;
   private TextView m_txtvTitle;
   private ImageButton m_imgbtnLeft;
   private ImageButton m_imgbtnRight;
   private RelativeLayout m_title_layout;
   /**
    * Path of the cropped image. It is set when a crop starts and read by sendImage and by the
    * image update after a successful upload.
    */
   private String m_strVCardURL = "";
   private CircleImageView m_head_image;
   private RelativeLayout m_use_type_layout;
   private TextView m_person_information_roleDesc;
   private TextView m_person_information_userName;
   private TextView m_person_information_userPhone;
   private CircleImageView head_iamge;

    @Override
    protected void initContentView(Bundle savedInanceState) {
        // After the layout is set, the camera permission is requested; if it is already granted,
        // nothing is asked.
        setContentView(R.layout.activity_person_information);
        //设置动态权限,判断当前有没有,如果没有就去系统中进行申请
        requestPermission(android.Manifest.permission.CAMERA);

    }

    private void requestPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(this, permission);
        if (result != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 0. onRequestPermissionsResult does not check the code, so every
            // permission result reaches the same handler.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android returns an empty results array when the request is interrupted; this is treated
        // as a denial and shows the same toast.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this,getString(R.string.app_permission_deny_camera),Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void initView() {
        m_use_type_layout=(RelativeLayout)findViewById(R.id.use_type_layout);
        head_iamge=(CircleImageView)findViewById(R.id.head_image);
        m_change_head_layout = (RelativeLayout)findViewById(R.id.change_head_layout);
        m_person_information_userPhone=(TextView)findViewById(R.id.person_information_userPhone);
        m_person_information_userName=(TextView)findViewById(R.id.person_information_userName);
        m_person_information_roleDesc=(TextView)findViewById(R.id.person_information_roleDesc);
        m_change_name_layout = (RelativeLayout)findViewById(R.id.change_name_layout);
        m_txtvTitle = (TextView)findViewById(R.id.txtv_title);
        m_txtvTitle.setText(R.string.person_information_title);
        m_imgbtnRight = (ImageButton)findViewById(R.id.imgbtn_right);
        m_imgbtnRight.setVisibility(View.INVISIBLE);
        m_imgbtnLeft=(ImageButton)findViewById(R.id.imgbtn_left);
        m_head_image=(CircleImageView)findViewById(R.id.head_image);
        m_title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        m_title_layout.setBackgroundColor(getResources().getColor(R.color.white));

        Intent intent = getIntent();
        // The starting intent must carry username, userPhone and userPhoto, because toString is
        // called on each value.
        String name = intent.getStringExtra("username").toString();
        String phone=intent.getStringExtra("userPhone").toString();
        // The role code is read from preferences under role_type with an empty default. A missing
        // value takes the default branch of UserIdType, which hides the role row.
        String roleDesc = (String) SharePreferenceUtil.get(this,"role_type","");

        String roleDesc_name=UserIdType(roleDesc);
        String userPhoto = intent.getStringExtra("userPhoto").toString();
        ImageUtils.showPic(m_head_image, userPhoto, null);
        m_person_information_userName.setText(name);
        m_person_information_userPhone.setText(phone);
        m_person_information_roleDesc.setText(roleDesc_name);

        m_change_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHeadIcon();
            }
        });
        //点击修改姓名
        m_change_name_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("name", m_person_information_userName.getText().toString());
                intent.setClass(PersonInformationAty.this, ChangeNameAty.class);
                // The result comes back to onActivityResult under REAL_USER_NAME, with the edited
                // name in the "name" extra.
                startActivityForResult(intent, REAL_USER_NAME);
            }
        });
        //按返回键结束Aty
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the extras matter here: setResult passes this intent to the caller with
                // code 1, and the target class is never started.
                Intent intent = new Intent(PersonInformationAty.this, MyFrg.class);
                intent.putExtra("name", m_person_information_userName.getText().toString());
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Maps role code "1" to its display label. Any other code, including the empty default,
     * returns an empty label and also hides the role row, so this must run after m_use_type_layout
     * is bound.
     */
    private String UserIdType(String roleDesc) {

        String roleDesc_name="";
        switch (roleDesc){
            case "1":
                roleDesc_name="业主";
                break;
            default:
                m_use_type_layout.setVisibility(View.GONE);
                roleDesc_name="";
                break;
        }
        return roleDesc_name;
    }



    @Override
    public void initData() {

    }

    @Override
    public void processingLogic() {

    }


    private void changeHeadIcon() {
        // The current time in milliseconds gives each attempt a fresh name. The 12290 branch in
        // onActivityResult rebuilds the same path from PicHelper.s_strTempPath and this name.
        m_strFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        PicHelper.choosePic(this,m_strFileName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning early on cancel leaves everything unchanged after a cancelled picker, crop or
        // name edit. It also keeps the name branch below from reading a null intent from a
        // cancelled ChangeNameAty.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        String strPicturePath;
        switch (requestCode) {
            // This branch reads the picked picture's path from the returned intent. If there is no
            // intent or the path is empty, it stops before any crop starts.
            case 12289:
                if(data == null){
                    Toast.makeText(this,"读取文件失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                strPicturePath = PicHelper.getLocalChoosePicName(this,data);
                if (strPicturePath == null || strPicturePath.length() == 0){
                    return;
                }
                // Each crop gets a new time-stamped file name under PicHelper.s_strTempPath, with
                // 300 and 300 passed as the crop size.
                m_strVCardURL = PicHelper.s_strTempPath + System.currentTimeMillis() + ".jpg";
                PicHelper.progressCutPic(this,strPicturePath,m_strVCardURL,300,300);
                break;
            case 12290:
                // This branch crops the file at the path built from m_strFileName, the name that
                // changeHeadIcon passed to PicHelper.choosePic.
                m_strVCardURL = PicHelper.s_strTempPath + System.currentTimeMillis() + ".jpg";
                PicHelper.progressCutPic(this,PicHelper.s_strTempPath + m_strFileName, m_strVCardURL,300,300);
                break;
            case 12291:
                // Uploads whatever file m_strVCardURL names, so an earlier crop in the chain must
                // have set it.
                sendImage();
                break;
        }
        // This is checked after the switch because 4 matches none of its cases; the edited name
        // replaces the text shown.
        if(requestCode ==REAL_USER_NAME){
            m_person_information_userName.setText(data.getStringExtra("name").toString());
        }
    }
    /**
     * 上传裁剪后的头像
     */
    public void sendImage() {
        // The only form data is the file itself, sent under the field name images_file[] with no
        // other parameters.
        Map<String, String> params = new HashMap<>();
        HttpUtil.postFile(this,"images_file[]",new File(m_strVCardURL), params, "http://api.example/o2o_app/user/updateUserProfileImg",
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(PersonInformationAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("dd", "### ### response = " + response);
                        Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                        if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_OK) {
                            Toast.makeText(PersonInformationAty.this,"请求成功",Toast.LENGTH_SHORT).show();
                            // On success the head image is redrawn from the local cropped file,
                            // not from anything in the response.
                            m_head_image.setImageBitmap(BitmapFactory.decodeFile(m_strVCardURL));
                        } else if (bean.getCode() == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
                            CommonUtil.exitLogin(PersonInformationAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                        } else {
                            // Any code other than OK or login failure shows the server message
                            // after a failure text, and the head image keeps its old picture.
                            Toast.makeText(PersonInformationAty.this,"请求失败"+bean.getMsg(),Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }




}
