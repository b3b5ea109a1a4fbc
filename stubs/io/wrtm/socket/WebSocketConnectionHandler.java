// Stand-in for the WebSocket client library's event handler (io.wrtm.socket), not served by a
// registry; WebSocketConnection calls it from OkHttp's WebSocket callbacks.
package io.wrtm.socket;

public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onMessage(String payload) {
    }
}
