/*
 * Keeps at most one Toast on screen through a single static reference. Each of the four methods
 * cancels the Toast it holds before making and showing a new one, so a new message replaces the
 * old at once instead of queuing behind it. The methods differ only in whether the text is a
 * String or a string resource id, and in short or long duration.
 */
package com.brasatia.community.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个Toast，新的提示会取消之前的提示
 */
public class MySingleToastUtil {
    /**
     * Holds the last Toast shown, and with it the Context it was made from, until the next call
     * replaces it.
     */
    private static Toast mToast = null;
    public static void startShortToast(String Con, Context mContext) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, Con, Toast.LENGTH_SHORT);
        } else {
            // Cancelling first hides the previous message immediately.
            mToast.cancel();
            mToast = null;
            mToast = Toast.makeText(mContext, Con, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
    /**
     * con is a string resource id, which Toast.makeText resolves through mContext.
     */
    public static void startShortToast(int con,Context mContext) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, con, Toast.LENGTH_SHORT);
        } else {
            mToast.cancel();
            mToast = null;
            mToast = Toast.makeText(mContext, con, Toast.LENGTH_SHORT);

        }
        mToast.show();
    }
    public static void startLongToast(String con, Context mContext) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, con, Toast.LENGTH_LONG);
        } else {
            mToast.cancel();
            mToast = null;
            mToast = Toast.makeText(mContext, con, Toast.LENGTH_LONG);
        }
        mToast.show();
    }
    public static void startLongToast(int con,Context mContext) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, con, Toast.LENGTH_LONG);
        } else {
            mToast.cancel();
            mToast = null;
            mToast = Toast.makeText(mContext, con, Toast.LENGTH_LONG);

        }
        mToast.show();
    }
}
