/*
 * Callback that receives each broadcast matching the actions registered with it.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;

/**
 * WIFI 状态广播的处理者，由 WifiOpenDoorBase.registerActions 注册
 */
interface WifiStateHandler {

    void onReceive(Context context, Intent intent);
}
