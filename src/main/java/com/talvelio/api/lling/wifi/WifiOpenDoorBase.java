/*
 * Base for Wi-Fi door connectors: it keeps the target device, the caller's callback, at most one
 * timer and the receivers registered for the current attempt. open stores the device and callback
 * under the object lock and then runs the subclass's start, which registers receivers and timers
 * through the helpers here. Receivers and timer tasks read getTargetDevice while the attempt runs.
 */
package com.talvelio.api.lling.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.OpenDoorCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WIFI 开门连接器的基类：保存目标设备与回调，管理广播接收器和定时器。
 * 每次 open 只回调一次结果（类型 2），回调前释放接收器和定时器。
 */
public abstract class WifiOpenDoorBase {
    final Context context;
    final WifiAdmin wifiAdmin;
    private DoorDevice targetDevice = null;
    private OpenDoorCallback callback = null;
    private Timer timer = null;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();

    WifiOpenDoorBase(Context context) {
        // Receivers are both registered and unregistered on this same application context.
        this.context = context.getApplicationContext();
        wifiAdmin = WifiAdmin.getInstance(context);
    }

    final DoorDevice getTargetDevice() {
        return targetDevice;
    }

    final void open(DoorDevice device, OpenDoorCallback callback) {
        synchronized (this) {
            this.targetDevice = device;
            this.callback = callback;
        }
        start();
    }

    public abstract void start();

    final void notifyOpenSuccess(String deviceId) {
        OpenDoorCallback cb = takeCallback();
        if (cb != null) {
            cb.onOpenSuccess(deviceId, 2);
        }
    }

    final void notifyOpenFailed(int errorCode, String deviceId, String message) {
        OpenDoorCallback cb = takeCallback();
        if (cb != null) {
            cb.onOpenFaild(errorCode, 2, deviceId, message);
        }
    }

    /**
     * Releasing before handing out the callback means the listener runs with receivers and timer
     * already gone; clearing the field means only the first caller gets a callback and the rest
     * get null.
     */
    private synchronized OpenDoorCallback takeCallback() {
        release();
        OpenDoorCallback cb = callback;
        callback = null;
        return cb;
    }

    final boolean connectNetwork(String ssid, String password) {
        return wifiAdmin.connect(ssid, password);
    }

    /**
     * 启动定时器，之前的定时器被取消
     */
    final synchronized void startTimer(String name, TimerTask task, long delayMs) {
        // Only one timer exists at a time; each Timer owns a thread, so the previous one is
        // cancelled first.
        cancelTimer();
        timer = new Timer(name);
        timer.schedule(task, delayMs);
    }

    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    final void registerActions(String[] actions, final WifiStateHandler handler) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handler.onReceive(context, intent);
            }
        };
        // The list is its own lock, separate from the object lock that guards the callback and the
        // timer.
        synchronized (receivers) {
            receivers.add(receiver);
        }
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 注销接收器并取消定时器
     */
    final void release() {
        synchronized (receivers) {
            // Every receiver is unregistered once and the list is cleared, so a second release has
            // nothing to unregister.
            for (BroadcastReceiver receiver : receivers) {
                context.unregisterReceiver(receiver);
            }
            receivers.clear();
        }
        cancelTimer();
    }
}
