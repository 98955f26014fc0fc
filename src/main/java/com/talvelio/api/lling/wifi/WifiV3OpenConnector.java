/*
 * Opens version-3 doors without a socket. start joins the door's network, arms an 8 s
 * WifiConnectTimeoutTask and registers SupplicantStateReceiver, which reports success from
 * supplicant states. ssid, connected and handshakeDone are shared with that receiver and the
 * timeout task, and are reset on each start.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.TimerTask;

public class WifiV3OpenConnector extends WifiOpenDoorBase {
    private static WifiV3OpenConnector instance = null;
    private final int connectTimeoutMs = 8000;
    private WifiStateHandler supplicantReceiver = null;
    String ssid = null;
    boolean connected = false;
    boolean handshakeDone = false;

    private WifiV3OpenConnector(final Context context) {
        super(context);
        supplicantReceiver = new SupplicantStateReceiver(this);
    }

    public static WifiV3OpenConnector getInstance(final Context context) {
        if (instance == null && context != null) {  //实例不存在才去同步
            synchronized (WifiV3OpenConnector.class) {
                //实例依然不存在，防止在第一次加锁后被阻塞再次进行创建操作
                if (instance == null && context != null) {
                    instance = new WifiV3OpenConnector(context);
                }
            }
        }
        return instance;
    }

    private void startTimeoutTimer() {
        TimerTask timeoutCall = new WifiConnectTimeoutTask(this);
        startTimer("TIMER_WIFI_V3_TIME_OUT_CONN", timeoutCall, connectTimeoutMs);
    }

    private void registerSupplicantReceiver() {
        registerActions(new String[] {WifiManager.SUPPLICANT_STATE_CHANGED_ACTION, "supplicantError"}, supplicantReceiver);
    }

    /**
     * Called after success. It sets handshakeDone so that further broadcasts are ignored, forgets
     * the door's network and releases resources.
     */
    final void onConnected() {
        handshakeDone = true;
        wifiAdmin.removeNetwork(ssid);
        release();
    }

    @Override
    public void start() {
        handshakeDone = false;
        connected = false;
        ssid = getTargetDevice().getName();
        // A failed join reports failure code 5 and arms neither the timer nor the receiver.
        if (connectNetwork(ssid, getTargetDevice().getPassword())) {
            startTimeoutTimer();
            registerSupplicantReceiver();
        } else {
            notifyOpenFailed(5, "", "附近没有可用的设备");
        }
    }
}
