/*
 * Stand-in for websocket.client.framing.Frame of the WebSocket client the door SDK was built on
 * (not served): only the type WebSocketListener.onFragment names.
 */
package websocket.client.framing;

public interface Frame {
}
