package com.talvelio.api.lling.wifi;

import java.nio.ByteBuffer;

/**
 * 开门 WebSocket 的事件
 */
interface WebSocketListener {

    void onFragment(websocket.client.framing.Frame frame);

    void onMessage(ByteBuffer bytes);

    void onMessage(String s);

    void onError(Exception exception);

    void onClose(int code, String reason, boolean remote);
}
