/*
 * Handles Wi-Fi network-state broadcasts for the connector. Once the phone is connected and the
 * current SSID equals the target device's name, it releases the registered receivers and timer and
 * opens the WebSocket on a new thread.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.utils.LogUtil;

/**
 * 连上门禁热点后建立 WebSocket
 */
class NetworkStateReceiver implements WifiStateHandler {
    final WifiOpenConnector connector;

    NetworkStateReceiver(WifiOpenConnector connector) {
        this.connector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        final DoorDevice device = connector.getTargetDevice();
        // Other networks, and states that are not yet connected, are ignored, and the receiver
        // stays registered for a later broadcast.
        if (info == null || !info.isConnected() || !device.getName().equals(connector.wifiAdmin.getCurrentSsid())) {
            return;
        }
        LogUtil.debug("已连接设备热点:" + device.getName());
        // 只处理一次；openWebSocket 会等待设备IP，不能在广播线程里执行
        connector.release();
        new Thread(new Runnable() {
            @Override
            public void run() {
                connector.openWebSocket(device);
            }
        }, "THREAD_WS").start();
    }
}
