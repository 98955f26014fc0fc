/*
 * On "action.get.new.message", flags AnnouncementAty.haveNew while the detail screen is open
 * (signlog 1) and otherwise resets AnnouncementAty.page to 1.
 */
package com.brasatia.community.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewAnnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action.get.new.message")){

            // signlog is set to 1 when AnnouncementDetailsAty opens and to 2 when it exits.
            if (AnnouncementAty.signlog == 1) {
                AnnouncementAty.haveNew = true;
            } else {
                AnnouncementAty.page = 1;
            }

        }
    }
}
