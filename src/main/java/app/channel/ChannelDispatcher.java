/*
 * Sets up one channel by pairing a signaling model, which posts outgoing requests and parses
 * incoming socket text, with a WebSocket channel manager that feeds that text to the model. It
 * registers itself as the event listener of both, so state changes, general messages and errors
 * fan out to every listener added here. Construction builds the signaling model first and the
 * manager second, and nothing connects until connect is called. After release both models are
 * null, so sendRequest, connect, setMaxReconnectTimes and the listener setters silently do
 * nothing.
 */
package app.channel;

import com.dortefen.wrtm.WebSocketChannelManager;
import com.dortefen.wrtm.bean.WRTMChannelParam;
import com.dortefen.wrtm.bean.WRTMConnectState;
import com.dortefen.wrtm.bean.WRTMRequestInfo;
import com.dortefen.wrtm.bean.WRTMSignalingMessage;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wrtm.listener.WRTMMediaListener;
import com.dortefen.wrtm.listener.WRTMRequestListener;
import com.dortefen.wrtm.listener.WRTMSingleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelDispatcher extends WRTMEventListener {


    /**
     * Copy-on-write, so a listener added from another thread or from inside a callback does not
     * disturb a fan-out loop that is already iterating. A null entry, such as a null constructor
     * argument, is kept in the list but skipped when dispatching.
     */
    public CopyOnWriteArrayList<WRTMEventListener> listeners;

    public WebSocketChannelManager roomModel;
    public SignalingModel msgModel;

    public final WRTMChannelParam channelParam;


    public ChannelDispatcher(final WRTMChannelParam channelParam, WRTMEventListener listener) {
        this.channelParam = channelParam;
        listeners = new CopyOnWriteArrayList<>();
        listeners.add(listener);

        // Order matters: initRoomModel hands msgModel to the manager as its socket message
        // listener, so the signaling model must exist first or incoming socket text would have no
        // receiver.
        initMsgModel(this);
        initRoomModel(this);

    }

    public void addListener(WRTMEventListener listener) {
        listeners.add(listener);
    }

    public void sendRequest(WRTMRequestInfo requestInfo, WRTMChannelParam channelParam, WRTMRequestListener listener) {
        if (msgModel != null) {
            msgModel.sendMessage(requestInfo, channelParam, listener);
        }
    }

    public void setMaxReconnectTimes(int maxReconnectTimes) {
        if (roomModel != null) {
            roomModel.setMaxReconnectTimes(maxReconnectTimes);
        }
    }

    /**
     * 初始化 WebSocket 通道，ack 的拉取由外部 {@link #connect()} 触发
     * @param eventListener 回调到外部
     */
    public final void initRoomModel(WRTMEventListener eventListener) {
        // Creates the manager only once and does not connect; connecting happens in
        // connect.
        if (roomModel == null) {
            roomModel = new WebSocketChannelManager();
            roomModel.setEventListener(eventListener);
            roomModel.setSocketMsgListener(msgModel);

        }
    }

    public final void initMsgModel(WRTMEventListener eventListener) {
        msgModel = new SignalingModel(channelParam, eventListener);
    }

    public void release() {
        if (msgModel != null) {
            msgModel.release();
            msgModel = null;
        }
        if (roomModel != null) {
            roomModel.disconnect();
            roomModel = null;
        }
    }

    public void setMediaListener(WRTMMediaListener mediaListener) {
        if (msgModel != null) {
            msgModel.setMediaListener(mediaListener);
        }
    }

    public void setSingleListener(WRTMSingleListener singleListener) {
        if (msgModel != null) {
            msgModel.setSingleListener(singleListener);
        }
    }

    public void connect() {
        if (roomModel != null) {
            // The manager gets the compose uid from the channel parameters captured at
            // construction, not a value passed per call.
            roomModel.connect(channelParam.getComposeUid());
        }
    }

    @Override
    public void onWRTMChannelChangeState(WRTMConnectState state) {
        for (WRTMEventListener listener : listeners) {
            if (listener != null) {
                listener.onWRTMChannelChangeState(state);
            }
        }
    }

    @Override
    public void onWRTMMessageReceived(List<WRTMSignalingMessage> messages) {

        //派发给各个监听者
        for (WRTMEventListener listener : listeners) {
            if (listener != null) {
                listener.onWRTMMessageReceived(messages);
            }
        }

    }

    @Override
    public void onWRTMError(int errCode, String errMsg) {

        //派发给各个监听者
        for (WRTMEventListener listener : listeners) {
            if (listener != null) {
                listener.onWRTMError(errCode, errMsg);
            }
        }

    }

}
