/*
 * Renders text as a black-and-white QR code bitmap and, when a logo is given, paints the logo
 * scaled into the centre. createQRCode has ZXing encode the text into a module matrix already
 * stretched to the requested size. It copies that matrix pixel by pixel into an ARGB bitmap, then
 * hands the bitmap to addLogo, which draws on it in place and returns the same object.
 */
package com.brasatia.community.ui.zxing.camera.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class EncodingUtils {

    /**
     * @param content   二维码内容
     * @param widthPix  图片宽
     * @param heightPix 图片高
     * @param logoBm    叠在中间的小图，可为 null
     * @return 二维码 Bitmap，内容为空或编码失败时为 null
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        if (content == null || content.length() == 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // Sets the character set explicitly so that non-ASCII text, such as Chinese, is encoded as
        // UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 高容错，中间盖上 logo 仍能扫出
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Narrows the blank border to one module, which leaves more of the image for the code
        // itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // The buffer is row-major: pixel (x, y) sits at y * widthPix + x, matching the stride
        // passed to setPixels below. For example, with width 300, pixel (10, 2) is index 610.
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            bitmap = addLogo(bitmap, logoBm);
        }
        return bitmap;
    }

    /** logo 缩放到二维码宽度的 1/5，画在正中 */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // A zero-size logo would divide by zero in the scale below, so the code is returned
        // without a logo.
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // The scale makes the logo one fifth of the code width. For example, a 500 px code and a
        // 200 px logo give 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide. The height uses
        // the same factor, which keeps the logo's proportions.
        float scale = srcWidth / 5f / logoWidth;
        Canvas canvas = new Canvas(src);
        canvas.save();
        // The logo is drawn centred at its unscaled size, and the scale is taken about the centre,
        // so it stays centred. The 200 px logo spans 150 to 350 and shrinks to span 200 to 300.
        canvas.scale(scale, scale, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        canvas.restore();
        return src;
    }
}
