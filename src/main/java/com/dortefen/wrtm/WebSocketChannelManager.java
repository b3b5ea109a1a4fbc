/*
 * Runs one WebSocketChannelClient on its own HandlerThread and turns the client's callbacks into
 * WRTMConnectState changes for the event listener. connect and disconnect post their work to that
 * thread, so the client is created and torn down there. Incoming text reaches the socket message
 * listener only while the client reports CONNECTED. A close with any code other than 7 ends in
 * release, which stops the thread and clears the listeners; after that, handler is null and later
 * message and error callbacks are dropped. The INITIAL state set in the constructor is never
 * reported, because no listener is set yet.
 */
package com.dortefen.wrtm;

import android.os.Handler;
import android.os.HandlerThread;

import com.dortefen.wrtm.bean.WRTMConnectState;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wrtm.listener.WRTMSocketMsgListener;
import com.dortefen.wrtm.net.UrlContainer;
import com.dortefen.wrtm.websocket.WebSocketChannelClient;

import app.util2.Logger;

public class WebSocketChannelManager implements WebSocketChannelClient.ChannelCallback {
    public WebSocketChannelClient wsClient;
    /**
     * The default is in effect unlimited. It is copied into each new client at connect time, so a
     * later change applies only to the next connect.
     */
    public int maxReconnectTimes = Integer.MAX_VALUE;
    public Handler handler;
    public WRTMConnectState state;
    public WRTMSocketMsgListener socketMsgListener;
    public WRTMEventListener eventListener;

    public WebSocketChannelManager() {
        // Each manager gets its own thread, which lives until release quits its looper.
        HandlerThread socketHandlerThread = new HandlerThread("WebSocketRTMManager");
        socketHandlerThread.start();
        this.handler = new Handler(socketHandlerThread.getLooper());
        this.state = WRTMConnectState.INITIAL;
        this.notifyStateChange(this.state);
    }

    @Override
    public void onOpen() {
        // The guard keeps repeated opens from sending duplicate CONNECTED notices.
        if (this.state != WRTMConnectState.CONNECTED) {
            this.state = WRTMConnectState.CONNECTED;
            Logger.info("WebSocketRTMManager", "onWebSocketRegistered(), roomState = [" + this.state + "]");
            this.notifyStateChange(this.state);
        }

    }

    @Override
    public void onClosed(int closeCode) {
        // code 7 means the client is about to reconnect
        if (closeCode == 7) {
            this.state = WRTMConnectState.RECONNECTING;
            this.notifyStateChange(this.state);
        } else {
            this.state = WRTMConnectState.CLOSED;
            this.notifyStateChange(this.state);
            this.release();
        }
    }

    @Override
    public void onError(String description) {
        // A null handler means release has already run.
        if (this.handler == null) {
            Logger.debug("WebSocketRTMManager", "onWebSocketError() , current is release");
        } else {
            // Repeated errors send one ERROR notice until the state moves on.
            if (this.state != WRTMConnectState.ERROR) {
                this.state = WRTMConnectState.ERROR;
                Logger.debug("WebSocketRTMManager", "onWebSocketError() , description = [" + description + "]，" + "roomState = [" + this.state + "]");
                this.notifyStateChange(this.state);
            }

        }
    }

    public final void notifyStateChange(WRTMConnectState state) {
        Logger.debug("WebSocketRTMManager", "onChannelStateChange , state:" + state);
        if (this.eventListener != null) {
            this.eventListener.onWRTMChannelChangeState(state);
        }

    }

    @Override
    public void onMessage(String message) {
        if (this.handler == null) {
            Logger.debug("WebSocketRTMManager", "onWebSocketMessage() , current is release");
        } else {
            // Messages that arrive while the client is not CONNECTED, such as during a reconnect,
            // are logged and dropped.
            if (this.wsClient.getState() == WebSocketChannelClient.ConnectionState.CONNECTED) {
                if (this.socketMsgListener != null) {
                    this.socketMsgListener.onSocketMsgReceived(message);
                }
            } else {
                Logger.debug("WebSocketRTMManager", "onWebSocketMessage() , wsClient.getState = [" + this.wsClient.getState() + "]");
            }

        }
    }

    public void setSocketMsgListener(WRTMSocketMsgListener socketMsgListener) {
        this.socketMsgListener = socketMsgListener;
    }

    public void setEventListener(WRTMEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void disconnect() {
        // Once CLOSED is reached, nothing is posted.
        if (this.state == WRTMConnectState.CLOSED) {
            Logger.debug("WebSocketRTMManager", "channel is already closed");
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    WebSocketChannelManager.this.disconnectInternal();
                }
            });
        }
    }

    public void setMaxReconnectTimes(int maxReconnectTime) {
        this.maxReconnectTimes = maxReconnectTime;
    }

    public void connect(final String requestMessage) {
        // Only the CONNECTED state is refused with -97; from any other state a new client build is
        // posted.
        if (this.isConnected()) {
            if (this.eventListener != null) {
                this.eventListener.onWRTMError(-97, "channel is connected");
            }
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    WebSocketChannelManager.this.state = WRTMConnectState.CONNECTING;
                    WebSocketChannelManager.this.notifyStateChange(WebSocketChannelManager.this.state);
                    // A fresh client is made on every connect and replaces any earlier one in
                    // wsClient. This manager is passed in as its callback target.
                    WebSocketChannelManager.this.wsClient = new WebSocketChannelClient(WebSocketChannelManager.this.handler, WebSocketChannelManager.this);
                    WebSocketChannelManager.this.wsClient.setReconnectCount(WebSocketChannelManager.this.maxReconnectTimes);
                    WebSocketChannelManager.this.wsClient.connect(UrlContainer.getWsUrl(), requestMessage);
                }
            });
        }

    }

    public final boolean isConnected() {
        return this.state == WRTMConnectState.CONNECTED;
    }

    public final void disconnectInternal() {
        // It marks CLOSED before telling the client to disconnect, so a repeat call does nothing.
        // This method notifies no listener itself.
        if (this.state != WRTMConnectState.CLOSED) {
            this.state = WRTMConnectState.CLOSED;
            Logger.info("WebSocketRTMManager", "disconnectFromRoomInternal() , roomState = [" + this.state + "]");
            if (this.wsClient != null) {
                this.wsClient.disconnect();
            }
        }

    }

    public void release() {
        // Quitting the looper stops the handler thread. Clearing handler and the listeners makes
        // later callbacks and state notices do nothing.
        this.handler.getLooper().quit();
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        this.eventListener = null;
        this.socketMsgListener = null;
    }
}
