/*
 * Event contract the WebSocket client uses to report fragments, text or binary messages, errors
 * and closing.
 */
package com.talvelio.api.lling.wifi;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

/**
 * 开门 WebSocket 的事件
 */
interface WebSocketListener {

    void onFragment(Framedata frame);

    void onMessage(ByteBuffer bytes);

    void onMessage(String s);

    void onError(Exception exception);

    void onClose(int code, String reason, boolean remote);
}
