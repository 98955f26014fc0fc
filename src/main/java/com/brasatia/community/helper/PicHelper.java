/*
 * Drives a two-step image flow for the calling activity. choosePic starts the gallery or the
 * camera; the caller's onActivityResult then turns the result into a file path, using
 * getLocalChoosePicName for the gallery or the known temp file for the camera. progressCutPic then
 * starts a crop that writes to outPath. Every launch goes through start, so a missing handler app
 * shows a toast instead of crashing.
 */
package com.brasatia.community.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

/**
 * 选图片：从相册选或拍照，再用系统裁剪（com.android.camera.action.CROP）裁成指定大小。
 * 结果回到调用界面的 onActivityResult：相册 12289，拍照 12290，裁剪完成 12291。
 */
public class PicHelper {
    private static final int REQUEST_GALLERY = 0x3001;// 12289
    private static final int REQUEST_CAMERA = 0x3002;// 12290
    private static final int REQUEST_CROP = 0x3003;// 12291

    /** 拍照和裁剪图片存放的目录，以 / 结尾 */
    public static String s_strTempPath = Environment.getExternalStorageDirectory().getPath() + "/brasatia/temp/";

    /**
     * 弹出选择：相册 / 拍照。拍照的图片存为 s_strTempPath + fileName
     */
    public static void choosePic(final Activity activity, final String fileName) {
        new AlertDialog.Builder(activity)
                .setTitle("更换头像")
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        int requestCode;
                        // Index 0 is the first item, the gallery; any other index means the
                        // camera.
                        if (which == 0) {
                            intent = new Intent(Intent.ACTION_PICK);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            requestCode = REQUEST_GALLERY;
                        } else {
                            // Creates the folder first, since the camera app writes its photo to
                            // this path.
                            new File(s_strTempPath).mkdirs();
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the photo goes to this file and the result Intent
                            // normally carries no image, so the caller reads s_strTempPath +
                            // fileName.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(s_strTempPath + fileName)));
                            requestCode = REQUEST_CAMERA;
                        }
                        start(activity, intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 相册返回的图片在本地的路径，取不到时返回 null
     */
    public static String getLocalChoosePicName(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path; only content URIs need the MediaStore lookup below.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Takes the DATA column of the first row; an empty cursor yields null, and the finally
            // block closes the cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 裁剪 srcPath 的图片为 width x height（1:1），存到 outPath
     */
    public static void progressCutPic(Activity activity, String srcPath, String outPath, int width, int height) {
        // The parent folder of outPath is made first so the crop app can write its result there.
        new File(outPath).getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(srcPath)), "image/*");
        intent.putExtra("crop", "true");
        // The 1:1 aspect is fixed, so width and height should be equal to avoid distortion; scale
        // allows enlarging small images.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // return-data false keeps the bitmap out of the result Intent; the caller reads the file
        // at outPath instead.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        intent.putExtra("outputFormat", "JPEG");
        start(activity, intent, REQUEST_CROP);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "没有可用的程序", Toast.LENGTH_SHORT).show();
        }
    }
}
