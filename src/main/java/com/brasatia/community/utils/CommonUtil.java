/*
 * Holds app-level helpers built around the saved session. Logging out clears the stored
 * preferences and opens the login screen. Push setup reads the saved user id to tag this device,
 * and relays push custom messages as an in-app broadcast. The push receiver is held in a static
 * field, so repeated initJPush calls register it only once per process.
 */
package com.brasatia.community.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.brasatia.community.activity.login.LoginAty;

import cn.jpush.android.api.JPushInterface;

/**
 * 公共方法：退出登录、版本号、推送初始化等
 */
public class CommonUtil {

    /** 订单中心打开时显示的页签：0 全部，1 未结清，2 已结清，3 已完成 */
    public static int SHOW_VIEW_TYPE = 0;

    /** 推送消息的接收者，只注册一次 */
    private static BroadcastReceiver pushReceiver;

    /**
     * 退出登录：清除保存的用户信息（保留公告已读状态 is_read），打开登录界面。
     * code 为 10008 时是登录失效，先提示用户重新登录。
     */
    public static void exitLogin(Activity activity, int code) {
        // clear wipes every key, so is_read is read first and written back afterwards; it defaults
        // to "2" when it was never saved.
        String is_read = (String) SharePreferenceUtil.get(activity, "is_read", "2");
        SharePreferenceUtil.clear(activity);
        SharePreferenceUtil.put(activity, "is_read", is_read);
        if (code == HttpUtil.HTTP_BACK_CODE_LOGIN_FAIL) {
            Toast.makeText(activity, "登录已失效，请重新登录", Toast.LENGTH_SHORT).show();
        }
        // The current screen is not finished here.
        activity.startActivity(new Intent(activity, LoginAty.class));
    }

    /**
     * 版本名，取自 manifest 的 versionName，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * null、空串或只有空格都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 初始化极光推送：别名为当前用户 id；收到推送的自定义消息时发出 action.get.new.message（新公告）
     */
    public static void initJPush(Context context) {
        // Uses the application context so that the receiver registered below outlives the screen
        // that called this method.
        Context app = context.getApplicationContext();
        JPushInterface.init(app);
        // A value of -1 marks that no user is logged in; the alias is set only when a user id was
        // saved.
        int userId = (int) SharePreferenceUtil.get(app, "user_id", -1);
        if (userId != -1) {
            JPushInterface.setAlias(app, 0, String.valueOf(userId));
        }
        if (pushReceiver == null) {
            pushReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    Intent newMessage = new Intent("action.get.new.message");
                    // setPackage limits the relayed broadcast to receivers inside this app.
                    newMessage.setPackage(c.getPackageName());
                    c.sendBroadcast(newMessage);
                }
            };
            IntentFilter filter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
            // From API 33 the flag overload is used, which marks the receiver as not exported so
            // that other apps cannot send to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(pushReceiver, filter);
            }
        }
    }
}
