/*
 * Fires when the version-3 connector's 8 s timer elapses. It removes the saved network for the
 * target SSID and reports failure code 4 with the device id.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtil;

import java.util.TimerTask;

class WifiConnectTimeoutTask extends TimerTask {
    final WifiV3OpenConnector connector;

    WifiConnectTimeoutTask(final WifiV3OpenConnector connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        LogUtil.debug("WifiConnTimeOutTask");
        connector.wifiAdmin.removeNetwork(connector.ssid);
        connector.notifyOpenFailed(4, connector.getTargetDevice().getDeviceId(), "设备连接失败");
    }
}
