/*
 * Finds and opens a WiFi door. openDoor stores the targets and callback and starts a 20 s scan
 * timeout. It then either turns WiFi on and waits for scan broadcasts, or calls tryOpenDoor
 * directly. tryOpenDoor picks the matching target with the best signal and rescans when none
 * matches. A found device goes to the version-3 or the older connector after the scan timeout is
 * cancelled. Failures reach the callback as type 2.
 */
package com.talvelio.api.lling.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.OpenDoorConnector;
import com.talvelio.api.lling.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * WIFI连接管理器
 * 2，执行WIFI扫描
 * 3，发送开门指令
 * 4，超时计时
 */
public class OpenDoorConnectionManager implements OpenDoorConnector {
    private static OpenDoorConnectionManager instance = null;
    private static Context appContext = null;
    private static WifiScanReceiver scanReceiver = null;
    private WifiScanTimeoutTask scanTimeoutTask;
    //下面的定时器用于搜索wifi设备超时
    private Timer timeoutTimer = null;
    /**
     * Delay before WifiScanTimeoutTask reports failure code 4.
     */
    private final int timeoutMs = 20000;
    //开门结果回调
    OpenDoorCallback listener = null;
    int failCount;
    private List<DoorDevice> targetDevices = null;
    WifiAdmin wifiAdmin = null;
    private WifiOpenDoorBase connector = null;
    private final int maxRetries = 2;
    /**
     * Reset by openDoor; counts scans that matched no target device.
     */
    int emptyScanCount = 0;

    private OpenDoorConnectionManager(final Context context) {
        appContext = context;
        wifiAdmin = WifiAdmin.getInstance(context);
        wifiAdmin.init();
        scanReceiver = new WifiScanReceiver(this);
    }

    public static OpenDoorConnectionManager getInstance(final Context context) {
        if (instance == null && context != null) {  //实例不存在才去同步
            synchronized (OpenDoorConnectionManager.class) {
                //实例依然不存在，防止在第一次加锁后被阻塞再次进行创建操作
                if (instance == null && context != null) {
                    instance = new OpenDoorConnectionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Matches targets to scan results by SSID equal to the device name. The first match becomes
     * the best, and each later match replaces it unless isStronger favours the current best level.
     * The result is null when the scan map is null or empty or when no name matches.
     */
    private DoorDevice findStrongestDevice(List<DoorDevice> targetDevices) {
        HashMap<String, ScanResult> scanWifiResults = wifiAdmin.getScanResultMap();
        DoorDevice targetDevice = null;
        if (scanWifiResults == null || scanWifiResults.size() == 0) {
            return null;
        }
        ScanResult bestScanResult = null;
        for (DoorDevice currDevice : targetDevices) {
            final String ssid = currDevice.getName();
            if (scanWifiResults.containsKey(ssid)) {
                if (bestScanResult == null) {
                    bestScanResult = scanWifiResults.get(ssid);
                    targetDevice = currDevice;
                    continue;
                }

                ScanResult currScanResult = scanWifiResults.get(ssid);
                if (!wifiAdmin.isStronger(bestScanResult.level, currScanResult.level)) {
                    bestScanResult = currScanResult;
                    targetDevice = currDevice;
                }
            }
        }
        return targetDevice;
    }

    /**
     * Stops listening before deciding; the receiver is registered again only when another scan is
     * needed.
     */
    final void tryOpenDoor() {
        LogUtil.debug("doOpenDoor*******************");
        unregisterScanReceiver();
        DoorDevice targetDevice = findStrongestDevice(targetDevices);
        //判断是否能够连接WIFI ， 此时还没有找到任意门
        if (targetDevice == null) {
            LogUtil.debug("null == targetDevice");
            // The counter rises before the check, so failure code 5 comes on the fourth empty
            // result: counts 1, 2 and 3 rescan, and count 4 fails.
            emptyScanCount++;
            if (emptyScanCount > 3) {
                cancelTimeout();
                reportOpenFailure(5, "", "附近没有可用的设备");
            } else {
                registerScanReceiver();
                wifiAdmin.startScan();
            }
        } else {
            //找到门，发送广播
            sendFoundBroadcast(targetDevice.getDeviceId());
            LogUtil.debug("targetDevice.getName():" + targetDevice.getName());
            // The scan timeout ends here; the chosen connector starts its own timer.
            cancelTimeout();
            //按设备类型选择WIFI开门方式
            if (targetDevice.getVersion() == 3) {
                connector = WifiV3OpenConnector.getInstance(appContext);
            } else {
                connector = WifiOpenConnector.getInstance(appContext);
            }
            connector.open(targetDevice, listener);
        }
    }

    /**
     * Reports a failure with type 2; the failure is dropped when no callback is set.
     */
    void reportOpenFailure(int errorCode, String deviceName, String errorMsg) {
        if (listener != null) {
            listener.onOpenFaild(errorCode, 2, deviceName, errorMsg);
        }
    }

    private void sendFoundBroadcast(String targetDeviceName) {
        Thread tFound = new Thread(new FoundDeviceBroadcastTask(this, targetDeviceName), "THREAD_SEND_BROAD");
        tFound.start();
    }

    /**
     * *
     * ********** WIFI Timer ***
     */
    private void cancelTimeout() {
        // Does nothing when no timer is pending. Timer and task are both dropped so that
        // startTimeout builds fresh ones.
        if (timeoutTimer != null) {
            timeoutTimer.purge();
            timeoutTimer.cancel();
            timeoutTimer = null;
            scanTimeoutTask.cancel();
            scanTimeoutTask = null;
        }
    }

    /**
     * Cancels any pending timer first so that only one scan timeout exists; the task fires once
     * after timeoutMs.
     */
    private void startTimeout(String targetDevceName) {
        // 启动网络超时定时器
        cancelTimeout();
        timeoutTimer = new Timer("TIMER_WIFI_TIME_OUT_CONN");
        scanTimeoutTask = new WifiScanTimeoutTask(this, targetDevceName);
        timeoutTimer.schedule(scanTimeoutTask, timeoutMs);
    }

    private void registerScanReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        appContext.registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * Android throws when the receiver is not registered, which happens because tryOpenDoor always
     * unregisters first; the error is only logged.
     */
    final void unregisterScanReceiver() {
        try {
            appContext.unregisterReceiver(scanReceiver);
        } catch (Exception error) {
            LogUtil.error(error.getMessage() + "");
        }
    }

    @Override
    public void openDoor(List<DoorDevice> targetDevices, int type, OpenDoorCallback callback) {
        this.targetDevices = targetDevices;
        listener = callback;
        emptyScanCount = 0;
        // Each open starts with failCount at 3, the value WifiScanTimeoutTask logs.
        failCount = 3;
        //停止所有任务
        startTimeout(null);
        //打开定时器，20秒后执行，超时
        //WIFI接收器准备处理 ， 直到扫描到设备时才对连接做出处理
        // 2, 判断现在WIFI是否可用
        if (!wifiAdmin.isWifiEnabled()) {
            // When WiFi was off, the flow waits for the receiver's broadcasts. If turning WiFi on
            // fails, the timeout is cancelled and failure code 5 is reported at once.
            if (wifiAdmin.openWifi()) {
                //注册扫描广播
                registerScanReceiver();
            } else {
                cancelTimeout();
                reportOpenFailure(5, "", "附近没有可用的设备");
            }
        } else {
            tryOpenDoor();
        }
    }
}
