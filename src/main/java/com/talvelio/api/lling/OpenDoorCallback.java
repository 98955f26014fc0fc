/*
 * Events of one open attempt: already running, device found, connecting, opened and failed, where
 * type carries the open channel.
 */
package com.talvelio.api.lling;

/**
 * 1，扫描到设备回调
 * 2，连接设备回调
 * 3，连接失败回调
 * 4，开门成功回调
 *
 */
public interface OpenDoorCallback {

    void onRunning();

    void onFoundDevice(String name, int type);

    void onConnectting(String name, int type);

    void onOpenSuccess(String name, int type);

    void onOpenFaild(int errorCode, int type, String name, String message);

}
