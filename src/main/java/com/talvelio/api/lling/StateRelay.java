/*
 * Forwards connector events to the dispatcher's current listener, skipping a null listener. It
 * ends a run by clearing the dispatcher's opening flag on success or on a final failure.
 */
package com.talvelio.api.lling;

import com.talvelio.api.lling.utils.LogUtil;

class StateRelay implements OpenDoorCallback {
    final OpenDoorDispatcher manager;

    StateRelay(OpenDoorDispatcher manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectting(String name, int type) {
        if (manager.listener != null) {
            manager.listener.onConnectting(name, type);
        }
    }

    @Override
    public void onFoundDevice(String name, int type) {
        if (manager.listener != null) {
            manager.listener.onFoundDevice(name, type);
        }
    }

    /**
     * A WiFi failure (type 2) is final. A Bluetooth failure (type 1) under a type-9 config is not
     * passed to the listener; it is retried through connect(2) while opening stays set. Other
     * types change nothing.
     */
    @Override
    public void onOpenFaild(int errorCode, int type, String name, String message) {
        LogUtil.debug("onOpenFaild************1");
        if (type == 2) {
            if (manager.listener != null) {
                manager.listener.onOpenFaild(errorCode, type, name, message);
            }
            manager.opening = false;
        } else if (type == 1) {
            LogUtil.debug("onOpenFaild************2");
            if (manager.config.getType() == 9) {
                LogUtil.debug("BLE失败，使用WIFI开门");
                manager.connect(2);
            } else {
                manager.opening = false;
                if (manager.listener != null) {
                    manager.listener.onOpenFaild(errorCode, type, name, message);
                }
            }
        }
    }

    /**
     * Counts successes per type under usedCountKey plus type, the same counters hasUsageQuota
     * reads; a WiFi success raises KEY_OD_CNT2 by one.
     */
    @Override
    public void onOpenSuccess(String name, int type) {
        if (manager.listener != null) {
            manager.listener.onOpenSuccess(name, type);
        }
        manager.opening = false;
        String counterKey = manager.usedCountKey + type;
        manager.usageCache.putInt(counterKey, manager.usageCache.getInt(counterKey, 0) + 1);
        LogUtil.debug("cache=" + manager.usedCountKey + type + ",value=" + manager.usageCache.getInt(counterKey, 0));
    }

    @Override
    public void onRunning() {

    }
}
