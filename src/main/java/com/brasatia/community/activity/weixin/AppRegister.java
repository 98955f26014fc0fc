package com.brasatia.community.activity.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Registers with WeChat on every received broadcast; the app id goes to registerApp, not
        // to the factory.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context,null);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
