/*
 * Opens older-version doors by joining the door's WiFi and sending open data over a WebSocket.
 * start resets the attempt count and calls connectWifi, which arms a 15 s timeout. If the phone is
 * already on the door's SSID it opens the socket; otherwise it joins the network and listens for
 * network-state broadcasts. Socket errors lead back to connectWifi until three attempts are used.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.utils.CommonUtils;
import com.talvelio.api.lling.utils.LogUtil;

import java.util.TimerTask;

public class WifiOpenConnector extends WifiOpenDoorBase {
    private static WifiOpenConnector instance = null;
    int maxRetries;
    private final int connectTimeoutMs = 15000;
    /**
     * Each openWebSocket call counts one attempt; start resets the count.
     */
    private int maxConnectAttempts = 3;
    private int connectAttempts = 0;
    private OpenDoorWebSocketClient wsClient = null;
    private WifiStateHandler wifiReceiver;

    private WifiOpenConnector(final Context context) {
        super(context);
        wifiReceiver = new NetworkStateReceiver(this);
    }

    public static WifiOpenConnector getInstance(final Context context) {
        if (instance == null && context != null) {  //实例不存在才去同步
            synchronized (WifiOpenConnector.class) {
                //实例依然不存在，防止在第一次加锁后被阻塞再次进行创建操作
                if (instance == null && context != null) {
                    instance = new WifiOpenConnector(context);
                }
            }
        }
        return instance;
    }

    /**
     * Releases earlier resources first, and returns without connecting when no open data can be
     * built.
     */
    void openWebSocket(DoorDevice targetDevice) {
        release();
        byte[] verifyData = CommonUtils.buildOpenData(targetDevice.getOpenCode());
        LogUtil.debug("openDoorWrapper.getDeviceIpAddr()=" + wifiAdmin.getDeviceIpAddr());
        if (verifyData == null) {
            return;
        }
        // 等待获取到设备的有效IP地址
        int currWaitTime = 20;
        // Polls for a usable address. The post-decrement check allows 20 sleeps of 600 ms, about
        // 12 s: values 20 down to 1 each sleep, and 0 breaks. After that the code goes on with
        // whatever address is set.
        while (!isValidIp(wifiAdmin.getDeviceIpAddr())) {
            if (currWaitTime-- <= 0) {
                break;
            }
            SystemClock.sleep(600);
        }
        LogUtil.debug("openDoorWrapper.getDeviceIpAddr()=" + wifiAdmin.getDeviceIpAddr());
        final String serverAddr = "ws://" + wifiAdmin.getDeviceIpAddr()
                + ":7681";
        //开始连接
        connectAttempts++;
        //尝试建立WebSocket连接
        new OpenDoorWebSocketClient(verifyData, serverAddr, new WebSocketCallback(this, targetDevice)).connect();
    }

    /**
     * With a limit of 3, errors after attempts 1 and 2 wait 500 ms and rerun connectWifi, which
     * restarts the timeout. The error after attempt 3 reports failure code 3 with the message.
     */
    void handleConnectError(DoorDevice targetDevice, String message) {
        LogUtil.debug("handlerOnConnectError.currConnCount=" + connectAttempts);
        // 在maxConnectAttempts次尝试连接的过程中若不能连接才算连接失败。
        if (connectAttempts < maxConnectAttempts) {
            //过滤连接不上情况
            SystemClock.sleep(500);
            connectWifi();
        } else {
            notifyOpenFailed(3, targetDevice.getDeviceId(), "" + message);
        }
    }

    private boolean isValidIp(String serverIp) {
        return !TextUtils.isEmpty(serverIp) && !"0.0.0.0".equals(serverIp.trim())
                && !"127.0.0.1".equals(serverIp.trim()) && !"10.10.10.1".equals(serverIp.trim());
    }

    /**
     * *
     * ********** WIFI Connector *****************
     */
    final void connectWifi() {
        DoorDevice targetDevice = getTargetDevice();
        TimerTask timeoutCall = new DeviceConnectTimeoutTask(this, targetDevice.getDeviceId());
        startTimer("TIMER_WIFI_TIME_OUT_CONN", timeoutCall, connectTimeoutMs);
        String currentSsid = wifiAdmin.getCurrentSsid();
        if (!TextUtils.isEmpty(currentSsid) && targetDevice.getName().equals(currentSsid)) {
            openWebSocket(targetDevice);
        } else if (!connectNetwork(targetDevice.getName(), targetDevice.getPassword())) {
            LogUtil.debug("连接失败");
            notifyOpenFailed(5, "", "附近没有可用的设备");
            wifiAdmin.startScan();
        } else {
            registerWifiReceiver();
            LogUtil.debug("连接成功");
        }
    }

    private void registerWifiReceiver() {
        registerActions(new String[]{WifiManager.NETWORK_STATE_CHANGED_ACTION}, wifiReceiver);
    }

    @Override
    public void start() {
        wsClient = null;
        connectAttempts = 0;
        maxRetries = 3;
        //开始监听WIFI状态，并连接设置热点
        connectWifi();
    }
}
