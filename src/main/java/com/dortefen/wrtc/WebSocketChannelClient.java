package com.dortefen.wrtc;

import com.dortefen.wrtc.util.LooperExecutor;
import com.dortefen.wrtc.util.WrtcConfig;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The room server's WebSocket (its ws endpoint beside the room URL). register opens it and sends
 * {"cmd":"register","roomid","clientid","token"}; every event reaches the listener on the
 * executor.
 */
public class WebSocketChannelClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public enum WebSocketState {
        NEW, CONNECTED, REGISTERED, CLOSED, ERROR
    }

    public interface WebSocketEvents {
        void onWebSocketRegistered();

        void onWebSocketMessage(String message);

        void onWebSocketError(String method, String errorMessage);

        void onWebSocketClosed();
    }

    private final LooperExecutor executor;
    private final WebSocketEvents events;
    private volatile WebSocketState state = WebSocketState.NEW;
    private WebSocket socket;
    private String roomToken;
    private String sessionName;
    private String roomId;
    private String clientId;

    public WebSocketChannelClient(LooperExecutor executor, WebSocketEvents events) {
        this.executor = executor;
        this.events = events;
    }

    public WebSocketState getState() {
        return state;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void register(String sessionName, String roomId, String clientId) {
        this.sessionName = sessionName;
        this.roomId = roomId;
        this.clientId = clientId;
        String wsUrl = WrtcConfig.getServerUrl().replaceFirst("^http", "ws") + "/ws";
        socket = CLIENT.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                state = WebSocketState.CONNECTED;
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "register");
                    json.put("roomid", WebSocketChannelClient.this.roomId);
                    json.put("clientid", WebSocketChannelClient.this.clientId);
                    json.put("token", roomToken);
                } catch (JSONException e) {
                    post("register", e.getMessage());
                    return;
                }
                webSocket.send(json.toString());
                state = WebSocketState.REGISTERED;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        events.onWebSocketRegistered();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        events.onWebSocketMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                state = WebSocketState.CLOSED;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        events.onWebSocketClosed();
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                boolean registering = state != WebSocketState.REGISTERED;
                state = WebSocketState.ERROR;
                post(registering ? "connect" : "", String.valueOf(t.getMessage()));
            }
        });
    }

    private void post(final String method, final String message) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                events.onWebSocketError(method, message);
            }
        });
    }

    public void send(String message) {
        if (socket != null && state == WebSocketState.REGISTERED) {
            JSONObject json = new JSONObject();
            try {
                json.put("cmd", "send");
                json.put("msg", message);
            } catch (JSONException e) {
                return;
            }
            socket.send(json.toString());
        }
    }

    public void reconnect() {
        if (state == WebSocketState.CLOSED || state == WebSocketState.ERROR) {
            register(sessionName, roomId, clientId);
        }
    }

    public void disconnect(boolean waitForComplete) {
        if (socket != null) {
            socket.close(1000, null);
        }
        state = WebSocketState.CLOSED;
    }
}
