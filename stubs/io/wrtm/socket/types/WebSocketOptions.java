// Stand-in for the WebSocket client library's options (Autobahn-style API under io.wrtm.socket),
// which no registry serves; the connection hands on to OkHttp's WebSocket.
package io.wrtm.socket.types;

public class WebSocketOptions {
    private int reconnectInterval;
    private int reconnectMaxCount;

    public void setReconnectInterval(int millis) {
        reconnectInterval = millis;
    }

    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public void setReconnectMaxCount(int count) {
        reconnectMaxCount = count;
    }

    public int getReconnectMaxCount() {
        return reconnectMaxCount;
    }
}
