/*
 * Decides a version-3 WiFi open from supplicant-state broadcasts. A broadcast is ignored once
 * handshakeDone is set, or when the current SSID is empty or differs from the connector's ssid.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talvelio.api.lling.utils.LogUtil;

class SupplicantStateReceiver implements WifiStateHandler {
    final WifiV3OpenConnector wifiConnector;

    SupplicantStateReceiver(final WifiV3OpenConnector connector) {
        this.wifiConnector = connector;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions other than the supplicant state change are not handled.
        if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
            SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
            LogUtil.debug("EXTRA_NEW_STATE=" + state);
            LogUtil.debug("CURR SSID=" + wifiConnector.wifiAdmin.getCurrentSsid());
            final String currentSsid = wifiConnector.wifiAdmin.getCurrentSsid();
            if (wifiConnector.handshakeDone || TextUtils.isEmpty(currentSsid) || !currentSsid.equals(wifiConnector.ssid)) {
                return;
            }
            // Reaching the four-way handshake on the door's SSID counts as success. Both flags are
            // set before the thread starts so that later broadcasts return early, and the success
            // work runs off the receiver thread.
            if (SupplicantState.FOUR_WAY_HANDSHAKE == state) {
                wifiConnector.connected = true;
                wifiConnector.handshakeDone = true;
                //防止在连接过程中阻塞广播处理，需要异步处理
                new Thread(new HandshakeTask(this)).start();
            } else if (SupplicantState.DISCONNECTED == state && wifiConnector.connected && !wifiConnector.handshakeDone) {
                LogUtil.debug("**************2WIFI success");
                wifiConnector.notifyOpenSuccess(wifiConnector.getTargetDevice().getDeviceId());
                wifiConnector.onConnected();
            }
        }
    }
}
