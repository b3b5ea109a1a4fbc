/*
 * Manages one WebSocket connection on the thread of a given Handler. connect builds a new
 * connection with reconnect options and opens it. The nested event handler reposts every socket
 * event onto that Handler, and disconnect sends a close frame. ConnectionState goes from NEW to
 * CONNECTED on open, to CLOSED on close or disconnect, and to ERROR through reportError. Once an
 * open succeeds, the client sends an init message carrying composeUid before notifying
 * ChannelCallback.onOpen.
 */
package com.dortefen.wrtm.websocket;

import android.os.Handler;

import io.wrtm.socket.WebSocketConnection;
import io.wrtm.socket.WebSocketConnectionHandler;
import io.wrtm.socket.exceptions.WebSocketException;
import io.wrtm.socket.types.WebSocketOptions;

import org.json.JSONException;

import app.util2.Logger;
import app.util2.PrivacyApiDispatcher;

/**
 * webSocket连接器 用来建立连接和断开连接
 */

public class WebSocketChannelClient {

    /** WebSocket连接器*/
    private WebSocketConnection webSocketConnection;

    /**  TAG 用于log */
    private static final String TAG = "WebSocketChannelClient";

    /** 重连 最大次数 */
    private int reconnectCount;

    /** enum 状态枚举 */
    public enum ConnectionState{
        NEW,//新建
        CONNECTED,//连接上
        CLOSED,//关闭
        ERROR//错误
    }

    /** webSocket连接状态 */
    private ConnectionState state;

    /** webSocket回调事件 */
    private final ChannelCallback callback;

    /** 事件处理的handler */
    private final Handler mainHandler;

    /** 服务器地址 */
    private String connectUrl;
    /** webSocketHandler */
    public WebSocketEventHandler eventHandler;

    private WebSocketOptions options;

    /** 连接建立后随初始化消息发送的ID */
    private String composeUid;

    /**
     * The Handler's Looper thread becomes the only thread allowed to call connect and disconnect,
     * and it receives every callback.
     */
    public WebSocketChannelClient(Handler handler, final ChannelCallback callback){
        mainHandler = handler;
        this.callback = callback;
        state = ConnectionState.NEW;

    }

    public interface ChannelCallback{

        void onOpen();

        void onMessage(String message);

        void onError(String error);

        void onClosed(int code);
    }


    /**
     * 连接服务器
     * @param wsUrl 服务器地址
     * @param composeUid 初始化消息中使用的ID
     */
    public void connect(String wsUrl, String composeUid){
        Logger.debug(TAG, "connect() , wsUrl = [" + wsUrl + "]");
        checkThread();
        this.composeUid = composeUid;
        // Only a NEW or CLOSED client opens a connection; a client in ERROR must first go through
        // disconnect, which sets CLOSED. composeUid is stored before this check, so even a
        // rejected call replaces the ID that a later onOpen sends.
        if(state != ConnectionState.NEW && state != ConnectionState.CLOSED){
            Logger.debug(TAG, "connect() , WebSocket is already connected");
            return;
        }
        connectUrl = wsUrl + "?version=a1.0";
        webSocketConnection = new WebSocketConnection();

        eventHandler = new WebSocketEventHandler();

        options = new WebSocketOptions();

        options.setReconnectInterval(1000);

        // The limit is read at this point, so setReconnectCount has to run before connect;
        // otherwise the field's default of 0 is passed.
        options.setReconnectMaxCount(reconnectCount);

        Logger.debug(TAG,"connect() , ws = ["+webSocketConnection+"]");

        try {
            // A WebSocketException thrown while starting the connection goes to reportError
            // instead of propagating to the caller.
            webSocketConnection.connect(connectUrl,eventHandler,options);
        }catch (WebSocketException we){
            Logger.error(TAG,"connect() , WebSocketException = [" + we.getMessage() + "]");
            reportError("WebSocket connection error: " + we.getMessage());
        }
    }

    /**
     * 手动断开连接
     */
    public void disconnect(){
        checkThread();
        // Calls in NEW or CLOSED are ignored. The state becomes CLOSED at once, without waiting
        // for the server's onClose.
        if(state!=ConnectionState.CONNECTED && state!=ConnectionState.ERROR){
            return;
        }
        
        webSocketConnection.sendClose();
        state = ConnectionState.CLOSED;
        Logger.debug(TAG,"disconnect() , state = ["+state+"]");
    }

    public void setReconnectCount(int reconnectCount){
        this.reconnectCount =reconnectCount;
    }

    /**
     * 上报错误信息到主线程
     * @param message
     */
    private void reportError(final String message){
        // Posts even when already on the Handler thread, so the error callback runs after the
        // current call returns. The ERROR check drops repeat reports until the state leaves ERROR.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(state!=ConnectionState.ERROR){
                    state = ConnectionState.ERROR;
                    callback.onError(message);
                    Logger.debug(TAG,"reportError() , state = ["+state+"]");
                }
            }
        });
    }

    public ConnectionState getState(){
        return state;
    }

    private void checkThread(){
        if(Thread.currentThread() != mainHandler.getLooper().getThread()){
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * These methods are called on the socket library's thread, so each one only logs and posts a
     * runnable; state and callback are touched on mainHandler.
     */
    public class WebSocketEventHandler extends WebSocketConnectionHandler{
        /**
         * 连接成功
         */
        @Override
        public void onOpen() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    state = ConnectionState.CONNECTED;

                    Logger.debug(TAG, "onOpen() , state = [" + state + "] ,composeUid = [" + composeUid + "]");

                    //连接建立之后的init
                    try {
                        // The init message is queued before callback.onOpen. A JSONException while
                        // building it skips onOpen and calls onError instead, leaving the state
                        // CONNECTED.
                        webSocketConnection.sendMessage(PrivacyApiDispatcher.getInitJson(composeUid));

                        if (callback != null) {
                            callback.onOpen();
                        }
                    } catch (JSONException e) {
                        Logger.error(TAG, "onOpen() getInitJson JSONException = [" + e.getMessage() + "]");
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    }
                }
            });
        
        }

        /**
         * 断开连接
         * @param code
         * @param reason
         */

        @Override
        public void onClose(final int code, String reason) {
            Logger.debug(TAG, "onClose() , code = [" + code  + "], reason = [" + reason  + "]");
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Closes started by the server or the library also end in CLOSED here, which
                    // lets a later connect proceed; onClosed fires even if disconnect already set
                    // CLOSED.
                    if (state != ConnectionState.CLOSED) {
                        state = ConnectionState.CLOSED;
                    }

                    Logger.info(TAG, "onClose() ， state = [" + state + "]");
                    callback.onClosed(code);
                }
            });
           
        }

        /**
         * 接收服务器消息
         * @param message
         */
        @Override
        public void onMessage(final String message) {
            Logger.debug(TAG, "onTextMessage() , WSS->C  , state = [" + state + "], message = [" + message + "]");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Messages whose runnable runs after the state has left CONNECTED, for example
                    // after disconnect, are dropped.
                    if(state == ConnectionState.CONNECTED){
                        callback.onMessage(message);
                    }
                    
                }
            });
          
        }
    }
}
