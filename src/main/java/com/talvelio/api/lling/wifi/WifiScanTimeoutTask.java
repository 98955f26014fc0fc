/*
 * Runs once when the manager's scan timeout elapses. It stops scan broadcasts and sends failure
 * code 4 with the stored name, which is null when the timeout was started by openDoor.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtil;

import java.util.TimerTask;

/**
 * 扫描wifi设备超时
 */
class WifiScanTimeoutTask extends TimerTask {
    final OpenDoorConnectionManager manager;
    private String deviceName;


    public WifiScanTimeoutTask(final OpenDoorConnectionManager manager, String deviceName) {
        this.manager = manager;
        this.deviceName = deviceName;
    }

    @Override
    public void run() {
        LogUtil.debug("onConnectToWifiFaild:" + manager.failCount);
        // 超时后停止扫描，扫描结果不再驱动 tryOpenDoor
        manager.unregisterScanReceiver();
        manager.reportOpenFailure(4, this.deviceName, "设备连接失败");
    }
}
