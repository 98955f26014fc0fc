/*
 * Shows a visitor invitation QR code passed in through the "visitorInfo" intent extra, lets the
 * user void it, and saves or shares a picture of the code card. initView reads the extra, styles
 * the frame and labels by the visitor's status string and draws the QR code, then getVisitorDetail
 * fills name, sex, date and place from the server reply. Save and share both first render
 * ic_layout into temBitmap through saveCustomViewBitmap; save writes it to external storage and
 * the gallery, while share inserts it into MediaStore and opens a chooser. Both need write-storage
 * permission, and onRequestPermissionsResult picks which action to resume from the request code.
 */
package com.brasatia.community.activity.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ErvimaBean;
import com.brasatia.community.bean.VisitorCodeBean;
import com.brasatia.community.bean.VistorBean;
import com.brasatia.community.ui.DialogManager;
import com.brasatia.community.ui.zxing.camera.encoding.EncodingUtils;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements OnClickListener for the share button and the void text in the toolbar; the back
 * button, save button and toolbar share icon get anonymous listeners in processingLogic.
 */
public class GenerateQRCodeAty extends BaseActivity implements View.OnClickListener{

    private ImageButton m_imgbtnLeft, m_imgbtnRight;
    private TextView m_txtvTitle,txtv_name,txtv_sex;
    private TextView txtv_right;
    private TextView tv_code_status;
    private RelativeLayout rl_house_layout;
    private LinearLayout li_botton_layout;
    private View lay_title, ic_layout;
    private View layout_code;
    private ImageView qrcodeImageView = null;
    private Bitmap qrcodeBitmap = null;
    private TextView txtv_date,txtv_place_title;
    private String m_strFileName;
    private Button btn_save_pic,btn_weixin_share;
    /**
     * Latest picture of the code card; null until saveCustomViewBitmap first runs, and replaced on
     * every capture.
     */
    private Bitmap temBitmap;
    private TextView mTxtvRight;
    /**
     * Read by delVisitor, which uses the id of the intent's visitor whenever this is empty.
     */
    private String visitorId,visitorToken;
    /**
     * Visitor taken from the "visitorInfo" extra; getVisitorDetail and delVisitor both send its
     * id.
     */
    private VistorBean.DataList visitor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_generate_code);
    }

    @Override
    public void initData() {
        // Makes sure the zxing_image folder exists on external storage; the mkdir result is
        // ignored, and saveBitmap repeats the same check before writing.
        File appDir = new File(Environment.getExternalStorageDirectory(), "zxing_image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_imgbtnRight = (ImageButton) findViewById(R.id.imgbtn_right);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        txtv_name = (TextView) findViewById(R.id.txtv_name);
        txtv_sex = (TextView) findViewById(R.id.txtv_sex);
        m_txtvTitle.setText("邀请码");
        //======================title===================
        lay_title = this.findViewById(R.id.lay_toolbar);
        lay_title.setBackgroundColor(Color.WHITE);
        lay_title.findViewById(R.id.imgbtn_right).setVisibility(View.GONE);
        txtv_right = (TextView) lay_title.findViewById(R.id.txtv_right);
        // txtv_right serves as the void action; onClick routes its id to the confirmation dialog.
        txtv_right.setVisibility(View.VISIBLE);
        txtv_right.setText("作废");
        txtv_right.setTextColor(getResources().getColor(R.color.font_first_color));
        txtv_right.setTextSize(14);
        txtv_right.setOnClickListener(this);
        txtv_place_title = (TextView) findViewById(R.id.txtv_place_title);
        //===========================================
        m_txtvTitle.setTextColor(getResources().getColor(R.color.font_first_color));
        m_imgbtnRight.setBackgroundResource(R.drawable.img_share);
        qrcodeImageView = (ImageView) findViewById(R.id.img1);
        btn_save_pic = (Button) findViewById(R.id.btn_save_pic);
        btn_weixin_share = (Button) findViewById(R.id.btn_share);
        btn_weixin_share.setOnClickListener(this);
        txtv_date = (TextView) findViewById(R.id.txtv_date);
        ic_layout = findViewById(R.id.ic_layout);
        // layout_code sets the size of the saved picture while ic_layout is what gets drawn, see
        // saveCustomViewBitmap.
        layout_code = ic_layout.findViewById(R.id.ll_content);
        tv_code_status = (TextView) findViewById(R.id.tv_code_status);
        rl_house_layout = (RelativeLayout) findViewById(R.id.rl_house_layout);
        li_botton_layout = (LinearLayout) findViewById(R.id.ll_information);

        if (getIntent().hasExtra("visitorInfo")) {
            visitor = (VistorBean.DataList) getIntent().getSerializableExtra("visitorInfo");

            // Status strings pick the look: "0" and "-1" keep the bright frame, light logo, void
            // action and info panel; "1" used, "2" voided and "3" expired grey the frame, use the
            // plain logo and hide the void action and bottom panel. Any other value keeps the
            // layout defaults and draws no QR code.
            switch(visitor.getStatus()){

                case "0":
                    tv_code_status.setText("可用");
                    rl_house_layout.setBackground(getResources().getDrawable(R.drawable.img_qrode_frame1));
                    // The label text is set but then hidden, so an available code shows no status.
                    tv_code_status.setVisibility(View.INVISIBLE);
                    // The QR payload is the string GsonUtil builds from an ErvimaBean of the
                    // visitor id and token, so a scanner receives both values.
                    GenerateQRCode(GsonUtil.getStringForObject(new ErvimaBean(visitor.getVisitorId(), visitor.getVisitorToken())), R.drawable.slogo_light);
                    break;

                case "1":
                    tv_code_status.setText("已使用");
                    rl_house_layout.setBackground(getResources().getDrawable(R.drawable.img_qrode_frame_gray));
                    txtv_right.setVisibility(View.INVISIBLE);
                    li_botton_layout.setVisibility(View.GONE);
                    GenerateQRCode(GsonUtil.getStringForObject(new ErvimaBean(visitor.getVisitorId(), visitor.getVisitorToken())), R.drawable.slogo);
                    break;

                case "2":
                    tv_code_status.setText("已作废");
                    tv_code_status.setTextColor(getResources().getColor(R.color.red_theme));
                    rl_house_layout.setBackground(getResources().getDrawable(R.drawable.img_qrode_frame_gray));
                    txtv_right.setVisibility(View.INVISIBLE);
                    li_botton_layout.setVisibility(View.GONE);
                    GenerateQRCode(GsonUtil.getStringForObject(new ErvimaBean(visitor.getVisitorId(), visitor.getVisitorToken())), R.drawable.slogo);
                    break;

                case "3":
                    tv_code_status.setText("已过期");
                    rl_house_layout.setBackground(getResources().getDrawable(R.drawable.img_qrode_frame_gray));
                    txtv_right.setVisibility(View.INVISIBLE);
                    li_botton_layout.setVisibility(View.GONE);
                    GenerateQRCode(GsonUtil.getStringForObject(new ErvimaBean(visitor.getVisitorId(), visitor.getVisitorToken())), R.drawable.slogo);
                    break;

                // "-1" sets no label text and only hides the label; the void action and panel stay
                // visible.
                case "-1":
                    tv_code_status.setVisibility(View.INVISIBLE);
                    rl_house_layout.setBackground(getResources().getDrawable(R.drawable.img_qrode_frame1));
                    GenerateQRCode(GsonUtil.getStringForObject(new ErvimaBean(visitor.getVisitorId(), visitor.getVisitorToken())), R.drawable.slogo_light);
                    break;
            }
        }
        // Runs on every entry, so name, sex, date and place always come from the server rather
        // than the extra.
        getVisitorDetail();
    }

    /**
     * Posts the visitor id and fills the info fields from the reply's "data" object.
     */
    private void getVisitorDetail() {

        Map<String, String> params = new HashMap<>();
        params.put("visitorId",visitor.getVisitorId());
        HttpUtil.post(this, params, "http://community.example/o2o_app/User/getVisitorInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(GenerateQRCodeAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.d("dd", "### response = " + response);

                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                // Code OK parses "data" separately into VisitorCodeBean; the login-fail code hands
                // off to CommonUtil.exitLogin; any other code or an unparseable body shows the
                // server message or the timeout text.
                if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {

                    VisitorCodeBean visitorCodeBean = GsonUtil.getModle(GsonUtil.getString(response, "data"), VisitorCodeBean.class);

                    txtv_name.setText(visitorCodeBean.getVisitorName());
                    txtv_date.setText(visitorCodeBean.getExpiryTime());
                    txtv_place_title.setText(visitorCodeBean.getPrecinctName());
                    String visitorSex = visitorCodeBean.getVisitorSex();
                    // Sex "1" shows 男 and "0" shows 女; any other value leaves txtv_sex as the
                    // layout set it.
                    switch (visitorSex){
                        case "1":
                            txtv_sex.setText("男");
                            break;
                        case "0":
                            txtv_sex.setText("女");
                            break;
                    }
                } else if (bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()) {
                    CommonUtil.exitLogin(GenerateQRCodeAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else {
                    Toast.makeText(GenerateQRCodeAty.this, bean != null ? bean.getMsg() : "服务器连接超时", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Draws ic_layout onto a white ARGB_8888 bitmap sized by layout_code, so anything of ic_layout
     * beyond that size is cropped. Must run after layout, since a zero width or height makes
     * createBitmap throw.
     */
    public void saveCustomViewBitmap() {
        //layout布局
        temBitmap = Bitmap.createBitmap(layout_code.getWidth(), layout_code.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temBitmap);
        // White fill first so transparent areas are not saved as transparent pixels in the PNG.
        canvas.drawColor(Color.WHITE);
        ic_layout.draw(canvas);
    }

    /**
     * 生成二维码
     *
     * @param text 二维码内容
     * @param resDrawble 二维码叠加的小图资源
     */
    public void GenerateQRCode(String text, int resDrawble) {

        // An empty or null payload only shows a toast and leaves the ImageView unchanged.
        if (text == null || "".equals(text)) {
            Toast.makeText(GenerateQRCodeAty.this, "数据异常不能生成二维码！", Toast.LENGTH_SHORT).show();
        } else {
            try {
                /**
                 * 1,二维码内容
                 * 2,图片宽
                 * 3,图片高
                 * 4，二维码叠加的小图
                 */
                Bitmap qrcodeBitmap = EncodingUtils.createQRCode(text, 500, 500, BitmapFactory.decodeResource(getResources(), resDrawble));
                qrcodeImageView.setImageBitmap(qrcodeBitmap);
            } catch (Exception e) {
                // Any failure while encoding or decoding the logo is only printed; the view keeps
                // whatever it showed before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Always writes zxing_image.png in the same folder, so each save overwrites the previous file,
     * then copies it into the gallery through MediaStore.
     */
    public void saveBitmap(Bitmap bitmap) throws IOException {
        File appDir = new File(Environment.getExternalStorageDirectory(), "zxing_image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "zxing_image.png";
        File file = new File(appDir, fileName);
        // Write errors are printed and the method still goes on to the gallery insert with
        // whatever file is there.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // insertImage copies the file into MediaStore with the file name as title; the toast
            // shows only when this does not throw FileNotFoundException.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
            Toast.makeText(GenerateQRCodeAty.this, "已保存到相册", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));
        // 最后通知图库更新
        getBaseContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * 分享图片
     *
     * @param bitmap 要分享的图片
     */
    public void shareSingleImage(Bitmap bitmap) {

        // Each share inserts a new untitled MediaStore image, and the returned content URI string
        // is what the receiving app reads.
        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getBaseContext().getContentResolver(), bitmap, null, null));
        Log.d("share", "uri:" + uri);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("image/*");
        startActivity(Intent.createChooser(sharingIntent, "分享到"));
    }

    @Override
    public void processingLogic() {
        m_imgbtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On M and above without the permission, the request goes out with
                // PERMISSION_REQUEST_CODE and saving resumes in onRequestPermissionsResult;
                // otherwise the card is captured right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(getApplicationContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(GenerateQRCodeAty.this, PERMISSIONS, PERMISSION_REQUEST_CODE);
                } else{
                    saveCustomViewBitmap();
                }
                // 尚未生成图片时不保存
                if (temBitmap != null) {
                    try {
                        saveBitmap(temBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The toolbar share icon captures and shares directly, while btn_share goes through
        // requestPermission first.
        m_imgbtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCustomViewBitmap();
                shareSingleImage(temBitmap);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // Share path uses request code 0, so a grant resumes sharing rather than saving.
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.txtv_right:
                // The positive 作废 listener dismisses the dialog and calls delVisitor; 取消 only
                // dismisses it.
                DialogManager.showTwoButtonTitleMessageBox(this, getString(R.string.dialog_cancellation_title), getString(R.string.dialog_cancellation_info), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        delVisitor();
                    }
                }, "作废", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "取消");

                break;
        }
    }

    private void delVisitor() {

        Map<String, String> params = new HashMap<>();
        params.put("visitorId", visitorId);
        // Status "2" matches the voided case in initView, and the success branch reproduces that
        // look.
        params.put("status", "2");
        // An empty visitorId is replaced by the intent visitor's id.
        if(TextUtils.isEmpty(visitorId)){
            params.put("visitorId",visitor.getVisitorId());
        }

        HttpUtil.post(this, params, "http://community.example/o2o_app/User/delVisitor", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(GenerateQRCodeAty.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.d("dd", "### response = " + response);

                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {

                    GsonUtil.getString(response, "data");
                    // Mirrors the "2" branch of initView but keeps the current QR image with its
                    // light logo.
                    txtv_right.setVisibility(View.INVISIBLE);
                    tv_code_status.setText("已作废");
                    tv_code_status.setTextColor(getResources().getColor(R.color.red_theme));
                    tv_code_status.setVisibility(View.VISIBLE);
                    rl_house_layout.setBackground(getResources().getDrawable(R.drawable.img_qrode_frame_gray));
                    li_botton_layout.setVisibility(View.GONE);

                } else if (bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()) {
                    CommonUtil.exitLogin(GenerateQRCodeAty.this,HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else {
                    Toast.makeText(GenerateQRCodeAty.this, bean != null ? bean.getMsg() : "服务器连接超时", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Checks only the first permission; when it is granted the card is captured and shared at
     * once, otherwise it is requested with code 0.
     */
    private void requestPermission(String... permissions) {
        if (ContextCompat.checkSelfPermission(GenerateQRCodeAty.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(GenerateQRCodeAty.this, permissions, 0);
        } else {
            saveCustomViewBitmap();
            shareSingleImage(temBitmap);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from a cancelled request, or a denial shows the SD card message for
        // either action.
        if (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.SD_card_permission), Toast.LENGTH_LONG).show();
        } else if (requestCode == PERMISSION_REQUEST_CODE) {
            saveCustomViewBitmap();
            try {
                saveBitmap(temBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            saveCustomViewBitmap();
            shareSingleImage(temBitmap);
        }
    }

    /**
     * Request code for saving; sharing uses 0, which is how onRequestPermissionsResult tells the
     * two apart.
     */
    final int PERMISSION_REQUEST_CODE = 200;
    static final String[] PERMISSIONS = new String[]
            {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
