/*
 * Manages one RTM signalling channel for a meeting and sends meeting operations over HTTP. init
 * builds the engine for the bean's room, configures and connects it, registers this object for
 * single messages and starts a helper thread; release disconnects the channel and stops that
 * thread. Incoming message bodies are routed by type to the SignalMessageCallback. Each send
 * method posts a request with a fixed action code. setConfiguration must run before init, because
 * init hands mConfigure to the engine as it stands.
 */
package com.dortefen.wsrtc.network;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.dortefen.wrtm.WRTMGeneratorManager;
import com.dortefen.wrtm.bean.WRTMChannelParam;
import com.dortefen.wrtm.bean.WRTMSignalingMessage;
import com.dortefen.wrtm.listener.IWRTMEngine;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wrtm.listener.WRTMSingleListener;
import com.dortefen.wrtm.util.WRTMConfiguration;
import com.dortefen.wsrtc.network.callback.SignalMessageCallback;
import com.dortefen.wsrtc.util.WLogUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * -------> signal request manager
 * <p>
 * Connects the RTM channel, dispatches received signal messages and sends meeting operations.
 */
public class SignalRequestManager extends WRTMSingleListener {
    private String TAG = SignalRequestManager.class.getSimpleName();
    private CommonBean mCommonBean;
    private IWRTMEngine mWRTMEngine;
    private String mChannelId;
    private WRTMConfiguration mConfigure;
    private SignalMessageCallback mRecvListener;
    private AtomicInteger mTaskId = new AtomicInteger(0);
    /**
     * Replaced on each init and quit on release; a repeated init quits the old thread first, so
     * only one runs.
     */
    private HandlerThread mWsHandlerThread;

    /**
     * Sets the signal message callback and registers for single messages.
     *
     * @param listener signal message callback
     */
    private void setIWRtcMessageListener(SignalMessageCallback listener) {
        mRecvListener = listener;
        if (mWRTMEngine == null) {
            throw new NullPointerException("RTM未初始化");
        }
        mWRTMEngine.setWRTMSingleListener(this);
    }

    public void init(CommonBean commonBean, WRTMEventListener rtmEventCallback, SignalMessageCallback listener) {
        mCommonBean = commonBean;
        mChannelId = mCommonBean.getRoomId();
        // If the engine cannot be generated, init returns early: nothing is connected, no listener
        // is set and no thread is started, although mCommonBean and mChannelId are already
        // updated.
        try {
            mWRTMEngine = WRTMGeneratorManager.generate(mChannelId);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        WRTMChannelParam wrtmParam = new WRTMChannelParam();
        wrtmParam.setAppId("YOUR_RTM_APP_ID");
        wrtmParam.setToken(mCommonBean.getRtcToken());
        wrtmParam.setChannelId(mCommonBean.getRoomId());
        wrtmParam.setUserId(mCommonBean.getUserId());
        mWRTMEngine.setWRTMParameters(wrtmParam);
        // mConfigure is still null here unless setConfiguration ran earlier.
        mWRTMEngine.setConfiguration(mConfigure);
        mWRTMEngine.connectChannel(rtmEventCallback);
        setIWRtcMessageListener(listener);
        if (mWRTMEngine == null) {
            throw new IllegalStateException("WRTM is not register!");
        }
        if (mWsHandlerThread != null) {
            mWsHandlerThread.quit();
        }
        // Named after the class with an "-ACK" suffix; it is started here and quit in release.
        mWsHandlerThread = new HandlerThread(TAG + "-ACK");
        mWsHandlerThread.start();
    }


    @Override
    public void onWRTMSingleMessageReceived(List<WRTMSignalingMessage> messageList) {
        // A null or empty batch, or a batch that arrives before a callback is set, is ignored
        // without logging.
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        if (mRecvListener == null) {
            return;
        }

        for (WRTMSignalingMessage message : messageList) {
            String msg = message.getBody();
            // An empty body is skipped; later messages in the same batch are still dispatched.
            if (TextUtils.isEmpty(msg)) {
                continue;
            }
            // Routing is by substring: a body containing "request" anywhere is parsed as a request
            // even if it also contains "response". Only bodies with neither word are logged as
            // undefined.
            if (msg.contains("request")) {
                ParseRequestBean signalMsg = new ParseRequestBean(msg);
                String type = signalMsg.getType();
                // Type strings are matched exactly and case-sensitively; an unknown type such as
                // "Bye" or "ping" is dropped silently.
                if (type.equals("bye")) {
                    mRecvListener.onByeMessage(signalMsg);
                } else if (type.equals("fulled")) {
                    mRecvListener.onFulledMessage(signalMsg);
                } else if (type.equals("audio")) {
                    mRecvListener.onToAudioMessage(signalMsg);
                } else if (type.equals("video")) {
                    mRecvListener.onToVideoMessage(signalMsg);
                } else if (type.equals("extend")) {
                    mRecvListener.onExtendMessage(signalMsg);
                } else if (type.equals("serverinfo")) {
                    mRecvListener.onServerInfoMessage(signalMsg);
                } else if (type.equals("transmit")) {
                    mRecvListener.onTransmitMessage(signalMsg);
                }

            } else if (msg.contains("response")) {
                // responses are ignored
            } else {
                WLogUtils.d(TAG, "onWRTMMediaMessageReceived --> 未定义消息类型 msg : " + msg);
            }
        }
    }

    /**
     * destroy
     */
    public void release() {
        // The thread reference is cleared, so a second release skips it; the engine reference is
        // kept, so disconnectChannel runs again on each call.
        WLogUtils.d(TAG, "RtcRecover release -> ");
        if (mWRTMEngine != null) {
            mWRTMEngine.disconnectChannel();
        }
        if (mWsHandlerThread != null) {
            mWsHandlerThread.quit();
            mWsHandlerThread = null;
        }
    }

    /**
     * send hangup request
     */
    public void sendHangUpRequest() {
        // Each send method builds a new request with the bean stored by init and posts it without
        // waiting. The codes are 5 hang-up, 3 cancel, 4 refuse, 1 accept, 0 audio accept, 2
        // transmit, 6 busy, 7 to-audio and 8 to-video.
        new OperateMeetingRequest(mCommonBean, "5").exec();
    }


    /**
     * send cancel request
     */
    public void sendCancelRequest() {
        new OperateMeetingRequest(mCommonBean, "3").exec();
    }


    /**
     * send refuse request
     */
    public void sendRefuseRequest() {
        new OperateMeetingRequest(mCommonBean, "4").exec();
    }


    /**
     * send accept request
     */
    public void sendAcceptRequest() {
        new OperateMeetingRequest(mCommonBean, "1").exec();
    }

    /**
     * send audio accept request
     */
    public void sendAudioAcceptRequest() {
        new OperateMeetingRequest(mCommonBean, "0").exec();
    }

    /**
     * send busy request
     *
     * @param channelId room id of the busy call
     */
    public void sendBusyRequest(String channelId) {
        // Uses the given channel id as room_id instead of the bean's room, unlike the other send
        // methods.
        new BusyRequest(mCommonBean, channelId).exec();
    }


    /**
     * send transmit request
     *
     * @param roomId content sent as the request's msg
     */
    public void sendTransmitRequest(String roomId) {
        // room_id still comes from mCommonBean, not from this argument.
        new OperateMeetingRequest(mCommonBean, roomId, "2").exec();

    }

    public void sendToAudioRequest() {
        new OperateMeetingRequest(mCommonBean, "7").exec();
    }

    public void sendToVideoRequest() {
        new OperateMeetingRequest(mCommonBean, "8").exec();
    }



    /**
     * Builds the engine configuration with logging off, category id 11 and reconnect count 30; it
     * takes effect only for an init called afterwards.
     */
    public void setConfiguration(String url,String reportUrl) {
        this.mConfigure = new WRTMConfiguration.Builder().setEnableLog(false).setWSUrl(url).setHttpDomain(reportUrl)
                .setCategoryId(11)
                .setReconnectCount(30)
                .create();
    }
}
