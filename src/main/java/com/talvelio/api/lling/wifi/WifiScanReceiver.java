/*
 * Drives the Wi-Fi search for the connection manager: when Wi-Fi reports the enabled state it
 * requests a scan, and when scan results arrive it asks the manager to try opening again; other
 * actions and states are ignored.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * WIFI 打开后开始扫描；扫描结果到达后再次查找门禁设备
 */
class WifiScanReceiver extends BroadcastReceiver {
    final OpenDoorConnectionManager manager;

    WifiScanReceiver(OpenDoorConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            manager.tryOpenDoor();
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)
                && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
            manager.wifiAdmin.startScan();
        }
    }
}
