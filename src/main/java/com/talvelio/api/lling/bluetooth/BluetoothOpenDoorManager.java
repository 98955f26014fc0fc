/*
 * Lazily created singleton that adapts the door-opening contract to Bluetooth. openDoor keeps only
 * devices with a MAC, wraps each as a DeviceDescriptor of id, MAC and verify key, and hands the
 * list to the shared AutoBLEOpenOperator with a limit of three attempts.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.lingyun.device.model.DeviceDescriptor;
import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.OpenDoorConnector;
import com.talvelio.api.lling.bluetooth.BLE.AutoBLEOpenOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙开门：有蓝牙地址的设备转为描述符，交给自动重试的操作类
 */
public class BluetoothOpenDoorManager implements OpenDoorConnector {
    private static BluetoothOpenDoorManager instance = null;
    /**
     * 开门指令最多尝试次数
     */
    private static final int REPEAT_NUM = 3;
    private final BLEOpenOperator operator;

    private BluetoothOpenDoorManager(Context context) {
        operator = AutoBLEOpenOperator.getSingle(context);
    }

    public static BluetoothOpenDoorManager getInstance(final Context context) {
        // A null context before the first creation makes this return null instead of building the
        // manager; once it exists, later calls ignore the context.
        if (instance == null && context != null) {
            synchronized (BluetoothOpenDoorManager.class) {
                if (instance == null) {
                    instance = new BluetoothOpenDoorManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void openDoor(List<DoorDevice> targetDevices, int type, OpenDoorCallback callback) {
        // The type argument is not used here; if no device has a MAC, the operator still receives
        // the resulting empty list.
        List<DeviceDescriptor> descs = new ArrayList<>();
        for (DoorDevice device : targetDevices) {
            if (!TextUtils.isEmpty(device.getMac())) {
                descs.add(new DeviceDescriptor(device.getDeviceId(), device.getMac(), device.getVerifyKey()));
            }
        }
        operator.start(descs, callback, REPEAT_NUM);
    }
}
