/*
 * Single contract for opening doors; implementations report the outcome through the callback.
 */
package com.talvelio.api.lling;

import com.lingyun.device.model.DoorDevice;

import java.util.List;

/**
 * 开门方式（蓝牙/WIFI）的统一入口，结果回调给 callback
 */
public interface OpenDoorConnector {

    void openDoor(List<DoorDevice> targetDevices, int type, OpenDoorCallback callback);
}
