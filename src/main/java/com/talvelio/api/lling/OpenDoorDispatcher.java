/*
 * Routes one door-open request at a time to a Bluetooth or WiFi connector. startOpenDoor claims
 * the shared opening flag, stores the caller's listener and config, turns the config's keys into
 * target devices and calls connect. Connectors report only to the StateRelay, which forwards to
 * the stored listener, clears opening and may retry over WiFi. Until the flag is cleared, any
 * other caller only gets onRunning.
 */
package com.talvelio.api.lling;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.cache.CacheHelper;
import com.talvelio.api.lling.wifi.OpenDoorConnectionManager;
import com.talvelio.api.lling.bluetooth.BluetoothOpenDoorManager;
import com.talvelio.api.lling.utils.CommonUtils;
import com.talvelio.api.lling.utils.LogUtil;
import com.talvelio.api.lling.utils.OpenKeyHelper;

import java.util.List;

public class OpenDoorDispatcher {
    private static OpenDoorDispatcher instance = null;
    private Context appContext = null;
    private OpenKeyHelper keyHelper = null;
    private OpenDoorCallback relay = null;
    OpenDoorCallback listener = null;
    private List<DoorDevice> targetDevices = null;
    private String appPackage = null;
    private boolean bleSupported = false;
    /**
     * Set by startOpenDoor and cleared by StateRelay or by the rejection branches; it is read
     * outside the lock for the fast path.
     */
    volatile Boolean opening = false;
    CacheHelper usageCache = null;
    String usedCountKey = "KEY_OD_CNT";
    LLingOpenDoorConfig config = null;

    private OpenDoorDispatcher(final Context context) {
        if (context == null) {
            throw new NullPointerException("function initConf for params:Context is null!");
        }
        this.appContext = context;
        relay = new StateRelay(this);
        appPackage = CommonUtils.getPackageName(context);
        keyHelper = new OpenKeyHelper(context);
        bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        usageCache = CacheHelper.getInstance(context);
    }

    public static OpenDoorDispatcher getInstance(final Context context) {
        if (instance == null && context != null) {  //实例不存在才去同步
            synchronized (OpenDoorDispatcher.class) {
                //实例依然不存在，防止在第一次加锁后被阻塞再次进行创建操作
                if (instance == null && context != null) {
                    instance = new OpenDoorDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the WiFi (suffix 2) and Bluetooth (suffix 1) counters. Bluetooth is allowed while both
     * are at most 10, and after that only while WiFi was used no more than Bluetooth: wifi 12 and
     * ble 15 gives true, wifi 12 and ble 5 gives false.
     */
    private boolean hasUsageQuota() {
        int wifiUsedCount = usageCache.getInt(usedCountKey +2, 0);
        int bleUsedCount = usageCache.getInt(usedCountKey +1, 0);
        LogUtil.debug("wifiUsedCount="+wifiUsedCount + ",bleUsedCount=" + bleUsedCount);
        return wifiUsedCount <= 10 && bleUsedCount <= 10 || wifiUsedCount <= bleUsedCount;
    }

    private boolean isSupportedType(int type) {
        boolean isSupported = false;
        switch (type) {
            case 1:
            case 2:
            case 9:
                isSupported = true;
                break;
        }
        return isSupported;
    }

    /**
     * Types 1 and 9 get the Bluetooth manager only with BLE hardware and quota, and that type's
     * counter is raised at selection. Otherwise the case falls through to the WiFi branch, so type
     * 9 without BLE opens over WiFi.
     */
    private OpenDoorConnector chooseConnector(int type) {
        OpenDoorConnector connector = null;
        switch (type) {
            case 1:
            case 9:
                if (bleSupported && hasUsageQuota()) {
                    String usageCacheKey = usedCountKey + type;
                    int curCount = usageCache.getInt(usageCacheKey, 0);
                    usageCache.putInt(usageCacheKey, curCount + 1);
                    connector = BluetoothOpenDoorManager.getInstance(appContext);
                    break;
                }
            default:
                //默认使用wifi方式开门
                connector = OpenDoorConnectionManager.getInstance(appContext);
                break;
        }
        return connector;
    }

    /**
     * StateRelay also calls this with type 2 after a Bluetooth failure, which reuses the
     * targetDevices of the running request.
     */
    final void connect(int type) {
        OpenDoorConnector connector = chooseConnector(type);
        connector.openDoor(targetDevices, type, relay);
    }

    
    /**
     * Double-checked claim: at most one caller sees isAuthorize true until opening is cleared
     * again.
     */
    public void startOpenDoor(final LLingOpenDoorConfig config, OpenDoorCallback opListener) {
        //互斥代码段
        boolean isAuthorize = false;
        //减少同步代码块提高并发性
        //如果属性状态为false才执行同步代码块
        if (!opening) {
            synchronized (this) {
                //再次确认是否状态为false，为false时变化为true
                if (!opening) {
                    opening = true;
                    isAuthorize = true;
                }
            }
        }
        //是，则开始执行开门程序
        if (isAuthorize) {
            // No connector will call back on these branches, so each one broadcasts an action
            // named from the app package and releases the flag at once.
            if (config == null) {
                CommonUtils.sendBroadcast(appContext, appPackage + ".act.LLING_KEYS_NOFOUND_VERIFY_ERROR", null);
                opening = false;
            } else {
                if (isSupportedType(config.getType())) {
                    listener = opListener;
                    this.config = config;
                    // The listener and config are stored before connect so that relay callbacks
                    // find them.
                    targetDevices = keyHelper.toDevices(config.getOpenKeys(), true);
                    connect(config.getType());
                } else {
                    CommonUtils.sendBroadcast(appContext, appPackage + ".act.OPEN_NOFOUND_OPERATOR_ERROR", null);
                    opening = false;
                }
            }
        } else {
            if (opListener != null) {
                opListener.onRunning();
            }
        }
    }
}
