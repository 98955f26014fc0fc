/*
 * On "action.longtime", schedules AnnouncementAty.page to be reset to 1 after ten minutes
 * (10·60·1000 ms) on the main looper. Each broadcast schedules its own reset, and none is ever
 * cancelled, so repeated broadcasts queue several resets.
 */
package com.brasatia.community.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class LongTimeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.longtime")){
            // 在主线程计时：page 只在主线程读写，也不为每次离开留下一个不结束的 Timer 线程
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnnouncementAty.page = 1;
                }
            },10*60*1000);
        }
    }
}
