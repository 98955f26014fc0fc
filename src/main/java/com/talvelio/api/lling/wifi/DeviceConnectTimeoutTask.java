/*
 * Timer task that, when it fires, logs and reports failure code 4 with a connection-failed message
 * for its stored device id through the connector.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtil;

import java.util.TimerTask;

/**
 * 连接设备超时，报告 4
 */
class DeviceConnectTimeoutTask extends TimerTask {
    final WifiOpenConnector connector;
    private final String deviceId;

    DeviceConnectTimeoutTask(WifiOpenConnector connector, String deviceId) {
        this.connector = connector;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        LogUtil.debug("DeviceConnectTimeoutTask");
        connector.notifyOpenFailed(4, deviceId, "设备连接失败");
    }
}
