// Stand-in for the WebSocket client library's exception (io.wrtm.socket), not served by a registry.
package io.wrtm.socket.exceptions;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
