/*
 * Reads QR codes from camera preview frames, checks each one with the server and opens the visitor
 * info page for a valid one. The camera is opened in onResume once the permission is granted and
 * released in onPause. The preview starts only when both the camera and the surface exist, so
 * whichever of openCamera and surfaceCreated comes second starts it. Each frame is decoded and
 * parsed as an ErvimaBean; a code missing its id or token is rejected, otherwise the visitor is
 * queried. While a query is pending, querying blocks further decoding, and lastInvalid keeps one
 * rejected code from being reported on every frame.
 */
package com.brasatia.community.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.base.BaseActivity;
import com.brasatia.community.base.Bean_S_Base;
import com.brasatia.community.bean.ErvimaBean;
import com.brasatia.community.bean.VisitorCodeBean;
import com.brasatia.community.utils.CommonUtil;
import com.brasatia.community.utils.GsonUtil;
import com.brasatia.community.utils.HttpUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 扫一扫：从相机预览帧(NV21)中识别访客二维码(ErvimaBean 的 JSON)，查询访客信息后打开访客信息页
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private ImageButton m_imgbtnLeft;
    private TextView m_txtvTitle;
    private SurfaceHolder mHolder;
    /**
     * Set and cleared by the surface callbacks; openCamera starts the preview only while this is
     * true, otherwise surfaceCreated starts it later.
     */
    private boolean hasSurface;
    private Camera mCamera;
    /**
     * Frame size read when the camera opens; it stays zero until then, which makes onPreviewFrame
     * skip every frame.
     */
    private int previewWidth, previewHeight;
    /**
     * Makes the permission dialog appear at most once per activity instance; a later resume
     * without the permission leaves the screen without a camera.
     */
    private boolean permissionAsked;
    /** 正在查询访客时不再识别新的帧 */
    private boolean querying;
    /** 上一次识别出的无效内容，同一张码只提示一次 */
    private String lastInvalid;
    /**
     * One reader is reused for every frame; decode resets it after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture_scan);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        m_imgbtnLeft = (ImageButton) findViewById(R.id.imgbtn_left);
        m_txtvTitle = (TextView) findViewById(R.id.txtv_title);
        m_txtvTitle.setText("扫一扫");
        mHolder = ((SurfaceView) findViewById(R.id.surface_capture)).getHolder();
        mHolder.addCallback(this);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this on each resume lets a code rejected before the pause be reported again.
        lastInvalid = null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (!permissionAsked) {
            permissionAsked = true;
            // The answer arrives in onRequestPermissionsResult, which does not check this request
            // code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as a denial and closes
        // the screen.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请允许使用相机", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The frame callback is removed before the camera is stopped and released, so no frame
            // is delivered for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Setting it to null lets openCamera open the camera again on the next resume.
            mCamera = null;
        }
    }

    private void openCamera() {
        // onResume and onRequestPermissionsResult can both reach here; this guard keeps the camera
        // from being opened twice.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is busy or unavailable and returns null when
            // there is no back-facing camera; both cases end in the toast below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // The size is taken once from the current parameters, and decode assumes every frame has
        // this size.
        Camera.Size size = mCamera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        mCamera.setPreviewCallback(this);
        // If the surface is not ready yet, surfaceCreated starts the preview instead.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            // A failure to attach the surface is only logged, which leaves the camera open with no
            // preview and no frames.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * 每一帧预览(NV21，前 宽*高 字节为亮度)都尝试识别二维码
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are skipped while a query is pending, before the size is known, or when the
        // buffer is shorter than the width*height luminance plane; for example, 640x480 needs at
        // least 307200 bytes.
        if (querying || data == null || previewWidth == 0 || data.length < previewWidth * previewHeight) {
            return;
        }
        String text = decode(data);
        // A frame with no code, or with the code last rejected, is ignored without a toast so the
        // same message is not shown on every frame.
        if (text == null || text.equals(lastInvalid)) {
            return;
        }
        // 不是 JSON 时 getModle 返回 null
        ErvimaBean pass = GsonUtil.getModle(text, ErvimaBean.class);
        // A code counts as a pass only when it parses and carries both a visitor id and a token;
        // anything else is remembered as invalid.
        if (pass == null || TextUtils.isEmpty(pass.getVisitorId()) || TextUtils.isEmpty(pass.getVisitorToken())) {
            showInvalid(text);
        } else {
            getVisitorInfo(text, pass);
        }
    }

    private String decode(byte[] data) {
        // The crop is the whole frame and the image is not mirrored; only the leading luminance
        // bytes are read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resetting in finally clears the reader's state whether decoding succeeded or failed.
            reader.reset();
        }
    }

    private void showInvalid(String text) {
        lastInvalid = text;
        Toast.makeText(this, "无效的二维码", Toast.LENGTH_SHORT).show();
    }

    /**
     * 按二维码里的访客id查询访客，令牌与二维码一致才是有效的通行码
     */
    private void getVisitorInfo(final String text, final ErvimaBean pass) {
        // Set before the request is posted so that onPreviewFrame stops decoding until one of the
        // callbacks clears it.
        querying = true;
        Map<String, String> params = new HashMap<>();
        params.put("visitorId", pass.getVisitorId());
        HttpUtil.post(this, params, "http://community.example/o2o_app/User/getVisitorInfo", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // lastInvalid is not touched here, so the same code is queried again on the next
                // frame that shows it.
                querying = false;
                Toast.makeText(CaptureActivity.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                querying = false;
                Bean_S_Base bean = GsonUtil.getModle(response, Bean_S_Base.class);
                // The visitor is read from the response's data field only when the code is OK.
                if (bean != null && HttpUtil.HTTP_BACK_CODE_OK == bean.getCode()) {
                    VisitorCodeBean visitorBean = GsonUtil.getModle(GsonUtil.getString(response, "data"), VisitorCodeBean.class);
                    // The code is valid only when the server's token for this visitor equals the
                    // token in the code; a missing visitor or a token mismatch is treated as an
                    // invalid code.
                    if (visitorBean == null || !pass.getVisitorToken().equals(visitorBean.getVisitorToken())) {
                        showInvalid(text);
                        return;
                    }
                    Intent intent = new Intent(CaptureActivity.this, VisitorInfoAty.class);
                    intent.putExtra("visitorBean", visitorBean);
                    startActivity(intent);
                    // Finishing the scanner means going back from the visitor page skips this
                    // screen.
                    finish();
                } else if (bean != null && HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL == bean.getCode()) {
                    // When the code is neither OK nor a login failure, the message is shown and
                    // the code is remembered; if the response cannot be parsed at all, nothing is
                    // shown and the same code is queried again.
                    CommonUtil.exitLogin(CaptureActivity.this, HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL);
                } else if (bean != null) {
                    // 查不到访客等情况：提示后继续扫描
                    lastInvalid = text;
                    Toast.makeText(CaptureActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
