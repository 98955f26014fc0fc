/*
 * Opens a WebSocket through a shared OkHttp client, sends the open data as one binary message once
 * the socket opens, and treats the first text or binary message as the device's answer. Each
 * answer starts a normal close with code 1000. The answered flag, written on the callback thread,
 * decides whether a later failure is reported and is passed to onClose.
 */
package com.talvelio.api.lling.wifi;

import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * 开门 WebSocket：连上后发送开门数据，把设备的第一条应答交给 listener 后关闭
 */
class OpenDoorWebSocketClient {
    /**
     * One static client serves every instance, so all connections share its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final byte[] openData;
    private final String serverUri;
    private final WebSocketListener listener;
    private volatile boolean answered = false;

    OpenDoorWebSocketClient(byte[] openData, String serverUri, WebSocketListener listener) {
        this.openData = openData;
        this.serverUri = serverUri;
        this.listener = listener;
    }

    void connect() {
        CLIENT.newWebSocket(new Request.Builder().url(serverUri).build(), new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(ByteString.of(openData));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Set before the close so that the failure or close that follows sees the answer.
                answered = true;
                webSocket.close(1000, null);
                listener.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                answered = true;
                webSocket.close(1000, null);
                listener.onMessage(ByteBuffer.wrap(bytes.toByteArray()));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers a close from the device so that the close handshake completes and
                // onClosed follows.
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onClose(code, reason, !answered);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // 应答已收到后的断开不算错误
                if (!answered) {
                    listener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
                }
            }
        });
    }
}
