/*
 * Entry point for WeChat and Alipay payment. A single shared instance is rebound to the latest
 * activity and checks whether the payment app is installed, prompting the user if it is not. It
 * reports the outcome, with the pay-way code, to that activity when the activity implements
 * PayCallBack.
 */
package com.brasatia.community.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 第三方支付（微信、支付宝）。本机没有可用的支付程序时，结果为未支付。
 */
public class PayUtils {
    public static final int PAY_WAY_WX = 1;
    public static final int PAY_WAY_ZFB = 2;
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static PayUtils instance;
    private Activity activity;

    /** 支付结果回调 */
    public interface PayCallBack {
        void payResult(boolean payResult, int payWay);
    }

    private PayUtils() {
    }

    /** activity 实现 PayCallBack 时收到支付结果 */
    public static PayUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new PayUtils();
        }
        // Each call replaces the bound activity, so results go to whichever activity asked last.
        instance.activity = activity;
        return instance;
    }

    /** 微信支付 */
    public void wxPay() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
        result(false, PAY_WAY_WX);
    }

    /** 支付宝支付 */
    public void zfbPay() {
        try {
            // getPackageInfo throws NameNotFoundException when Alipay is not installed.
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, "请先安装支付宝", Toast.LENGTH_SHORT).show();
        }
        result(false, PAY_WAY_ZFB);
    }

    private void result(boolean paid, int payWay) {
        // Activities that do not implement PayCallBack receive no result.
        if (activity instanceof PayCallBack) {
            ((PayCallBack) activity).payResult(paid, payWay);
        }
    }
}
