package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;

/**
 * BLEAdmin 的连接状态与设备应答
 */
public interface OnBLEStateListener {

    /**
     * 设备对开门指令的应答（原始帧）
     */
    void onResult(BluetoothDevice bleDevice, byte[] response);

    /**
     * @param statu BLEAdmin.STATE_DISCONNECTED(3) 连接断开或失败; BLEAdmin.STATE_GATT_ERROR(7) 服务或读写失败
     */
    void onStateChange(BluetoothDevice bleDevice, int statu);
}
