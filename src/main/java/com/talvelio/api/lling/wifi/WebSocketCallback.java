/*
 * Turns a door's WebSocket reply into the connector's result. Text and binary messages are both
 * checked against the device's verify key. A match reports success with the device id, and a
 * mismatch reports failure code 2. Socket errors go to handleConnectError, which may retry.
 */
package com.talvelio.api.lling.wifi;

import com.lingyun.device.model.DoorDevice;
import com.talvelio.api.lling.utils.CommonUtils;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

class WebSocketCallback implements WebSocketListener {
    final WifiOpenConnector wifiConnector;
    private final DoorDevice device;

    WebSocketCallback(WifiOpenConnector wifiConnector, DoorDevice device) {
        this.wifiConnector = wifiConnector;
        this.device = device;
    }

    @Override
    public void onFragment(Framedata frame) {
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        if (CommonUtils.verifyResponse(device.getVerifyKey(), bytes.array())) {
            wifiConnector.notifyOpenSuccess(device.getDeviceId());
        } else {
            wifiConnector.notifyOpenFailed(2, device.getDeviceId(), "开门校验失败");
        }
    }

    @Override
    public void onMessage(String s) {
        // The text is turned into bytes with the platform default charset before the same check as
        // binary replies.
        if (CommonUtils.verifyResponse(device.getVerifyKey(), s.getBytes())) {
            wifiConnector.notifyOpenSuccess(device.getDeviceId());
        } else {
            wifiConnector.notifyOpenFailed(2, device.getDeviceId(), "开门校验失败");
        }
    }

    @Override
    public void onError(Exception exception) {
        wifiConnector.handleConnectError(device, exception.getMessage());
    }

    @Override
    public void onClose(int i, String s, boolean b) {

    }

}
