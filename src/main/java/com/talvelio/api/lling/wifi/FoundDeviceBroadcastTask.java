/*
 * Runs on its own thread and passes the stored name, as type 2, first to onFoundDevice and then to
 * onConnectting on the manager's listener.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.utils.LogUtil;

class FoundDeviceBroadcastTask implements Runnable {
    final OpenDoorConnectionManager manager;
    private final String deviceName;

    FoundDeviceBroadcastTask(OpenDoorConnectionManager manager, String name) {
        this.manager = manager;
        this.deviceName = name;
    }

    @Override
    public void run() {
        LogUtil.debug("发送广播onFound&onConn");
        manager.listener.onFoundDevice(deviceName, 2);
        manager.listener.onConnectting(deviceName, 2);
    }
}
