/*
 * Abstract entry point for Bluetooth door opening: start takes the target descriptors, the
 * callback and an attempt limit, and cancel abandons the run; the constructor ignores its context.
 */
package com.talvelio.api.lling.bluetooth;

import android.content.Context;

import com.lingyun.device.model.DeviceDescriptor;
import com.talvelio.api.lling.OpenDoorCallback;

import java.util.List;

/**
 * 蓝牙开门操作：扫描 descs 中的设备，连接并发送开门指令，结果以类型 1 回调
 */
public abstract class BLEOpenOperator {

    protected BLEOpenOperator(Context context) {
    }

    /**
     * @param repeatNum 开门指令的最多尝试次数
     */
    public abstract void start(List<DeviceDescriptor> descs, OpenDoorCallback listener, int repeatNum);

    public abstract void cancel();
}
