/*
 * Picks, among scan results whose address is in the given descriptors, the one with the highest
 * RSSI during a fixed window and reports it once. start() must be called after the scan begins, to
 * arm a main-looper timer. When that timer fires or the scan fails, finish() reports the best
 * match, or null and null if none matched. stop() sets done, which both freezes the best match and
 * suppresses the report.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.lingyun.device.model.DeviceDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 在扫描时间内找信号最强（最近）的目标设备，时间到回调 onFound；没找到时 onFound(null, null)
 */
public class NearPriorScanCallBack extends ScanCallback {

    public interface OnNearPriorOnFoundListener {
        void onFound(DeviceDescriptor deviceDesc, BluetoothDevice bleDevice);
    }

    /**
     * Keys are upper-cased with Locale.US so lookups ignore the case on either side; a repeated
     * address keeps the later descriptor.
     */
    private final Map<String, DeviceDescriptor> descsByAddress = new HashMap<>();
    private final OnNearPriorOnFoundListener listener;
    private final long scanMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private DeviceDescriptor nearestDesc = null;
    private BluetoothDevice nearestDevice = null;
    /**
     * Integer.MIN_VALUE lets the first matching result win whatever its RSSI; on a tie the earlier
     * device is kept.
     */
    private int nearestRssi = Integer.MIN_VALUE;
    private boolean done = false;

    /**
     * @param scanSeconds 扫描时长（秒）
     */
    public NearPriorScanCallBack(List<DeviceDescriptor> descs, OnNearPriorOnFoundListener listener, int scanSeconds) {
        for (DeviceDescriptor desc : descs) {
            descsByAddress.put(desc.getAddress().toUpperCase(Locale.US), desc);
        }
        this.listener = listener;
        this.scanMs = scanSeconds * 1000L;
    }

    /**
     * 扫描已开始，计时
     */
    void start() {
        handler.postDelayed(finishTask, scanMs);
    }

    /**
     * 扫描被停止，不再回调
     */
    synchronized void stop() {
        done = true;
        handler.removeCallbacks(finishTask);
    }

    @Override
    public synchronized void onScanResult(int callbackType, ScanResult result) {
        DeviceDescriptor desc = descsByAddress.get(result.getDevice().getAddress().toUpperCase(Locale.US));
        if (!done && desc != null && result.getRssi() > nearestRssi) {
            nearestRssi = result.getRssi();
            nearestDesc = desc;
            nearestDevice = result.getDevice();
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        finish();
    }

    private void finish() {
        synchronized (this) {
            // Checking and setting done under one lock lets only the first of the timer and a scan
            // failure report; the listener is then called outside the lock.
            if (done) {
                return;
            }
            stop();
        }
        listener.onFound(nearestDesc, nearestDevice);
    }
}
