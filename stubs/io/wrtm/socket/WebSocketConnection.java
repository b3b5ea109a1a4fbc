// Stand-in for the WebSocket client library's connection (io.wrtm.socket), not served by a
// registry. It hands on to OkHttp's WebSocket and reconnects after a failure as the options say.
package io.wrtm.socket;

import io.wrtm.socket.exceptions.WebSocketException;
import io.wrtm.socket.types.WebSocketOptions;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS).build();

    private volatile WebSocket socket;
    private volatile boolean closing;
    private String url;
    private WebSocketConnectionHandler handler;
    private WebSocketOptions options;
    private int reconnects;

    public void connect(String wsUrl, WebSocketConnectionHandler handler, WebSocketOptions options)
            throws WebSocketException {
        if (wsUrl == null || !(wsUrl.startsWith("ws://") || wsUrl.startsWith("wss://"))) {
            throw new WebSocketException("unsupported url: " + wsUrl);
        }
        this.url = wsUrl;
        this.handler = handler;
        this.options = options == null ? new WebSocketOptions() : options;
        closing = false;
        open();
    }

    private void open() {
        socket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                reconnects = 0;
                handler.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handler.onMessage(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                handler.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (!closing && reconnects < options.getReconnectMaxCount()) {
                    reconnects++;
                    try {
                        Thread.sleep(options.getReconnectInterval());
                    } catch (InterruptedException ignored) {
                    }
                    open();
                } else {
                    handler.onClose(1006, String.valueOf(t.getMessage()));
                }
            }
        });
    }

    public void sendMessage(String payload) {
        if (socket != null) {
            socket.send(payload);
        }
    }

    public void sendClose() {
        closing = true;
        if (socket != null) {
            socket.close(1000, null);
        }
    }
}
