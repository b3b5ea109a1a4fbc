/*
 * Handles the HTTP side of a channel: outgoing requests are turned into JSON and posted with
 * retries. Incoming socket text is parsed, split by event id among a media listener, a single-chat
 * listener and the general event listener, and then acknowledged by posting the collected ack ids.
 * The general event listener and channel parameters are fixed at construction, while the media and
 * single listeners can be set at any time and are read on each incoming message. Retries go
 * through the static helpers, which call back into the same instance's post methods.
 */
package app.channel;

import com.dortefen.wrtm.WRTMHttpEngine;
import com.dortefen.wrtm.bean.WRTMChannelParam;
import com.dortefen.wrtm.bean.WRTMRequestInfo;
import com.dortefen.wrtm.bean.WRTMSignalingMessage;
import com.dortefen.wrtm.listener.AsyncHttpListener;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wrtm.listener.WRTMMediaListener;
import com.dortefen.wrtm.listener.WRTMRequestListener;
import com.dortefen.wrtm.listener.WRTMSingleListener;
import com.dortefen.wrtm.listener.WRTMSocketMsgListener;
import com.dortefen.wrtm.net.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util2.Logger;
import app.util2.PrivacyApiDispatcher;
import app.util2.RecentStrings;

/**
 * description: 消息处理的类
 */
public class SignalingModel implements WRTMSocketMsgListener {

    public final WRTMChannelParam channelParam;

    public final WRTMEventListener eventListener;

    /**
     * Handed to the parser on every incoming message, so its contents persist across calls for the
     * lifetime of this model.
     */
    public final RecentStrings seenMessageIds;

    /**
     * 发消息支持重试，最大重新次数
     */
    public final int retryLimit = 3;

    public SignalingModel(final WRTMChannelParam channelParam, WRTMEventListener listener) {
        this.channelParam = channelParam;
        eventListener = listener;
        seenMessageIds = new RecentStrings();

    }

    public void sendMessage(WRTMRequestInfo requestInfo, WRTMChannelParam channelParam, WRTMRequestListener requestListener) {
        // Missing input is reported to the listener with code -99 and nothing is posted. A failure
        // while building the JSON is reported with code -100 and the exception message.
        if (requestInfo == null || channelParam == null) {
            if (requestListener != null) {
                requestListener.onError(-99, "params is invalid");
            }
            return;
        }
        try {
            final String jsonParam = PrivacyApiDispatcher.buildSendJson(requestInfo, channelParam);
            postWithRetry(jsonParam, requestListener, 0);
        } catch (Exception e) {
            Logger.error("WRTMMsgModel", "getSendJson() JSONException = [" + Logger.toStackTraceString(e) + "]");
            if (requestListener != null) {
                requestListener.onError(-100, e.getMessage());
            }
        }
    }

    /**
     * 发送 iwtp 消息，支持重试 {@link #retryLimit} 次
     *
     * @param json            请求的 json 数据
     * @param requestListener 回调
     * @param retryTimes      重试次数
     */
    public final void postWithRetry(final String json, final WRTMRequestListener requestListener, final int retryTimes) {
        WRTMHttpEngine.getInstance().doAsyncPost(UrlContainer.getSendUrl(), json, new AsyncHttpListener() {
            @Override
            public void onHttpError(final int errorCode, final String body) {
                Logger.error("WRTMMsgModel", "sendMessageExe() onHttpError，errorCode：" + errorCode + ",errorMessage:" + body);
                // retryTimes starts at 0 and each failure posts again with one more, so with a
                // limit of 3 a request is posted at most four times. Failures at 0, 1 and 2 retry,
                // and only the failure at 3 reaches onError, carrying that last error code and
                // body.
                if (retryTimes < retryLimit) {
                    retrySend(SignalingModel.this, json, requestListener, retryTimes + 1);
                } else {
                    Logger.error("WRTMMsgModel", "sendMessageExe() onHttpError，over retry size");
                    if (requestListener != null) {
                        requestListener.onError(errorCode, body);
                    }
                }
            }

            @Override
            public void onHttpComplete(final String responseData) {
                if (requestListener != null) {
                    // The response body is ignored, and any completed post counts as success.
                    requestListener.onSuccess();
                }
            }
        });
    }

    public void setMediaListener(WRTMMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setSingleListener(WRTMSingleListener singleListener) {
        this.singleListener = singleListener;
    }

    /**
     * 接收 socket 消息，解析后按事件 id 分发给各个listener，并发送 ack
     */
    @Override
    public void onSocketMsgReceived(final String msg) {
        //parse msg and collect ack_ids, need to send ack
        final ArrayList<String> ackIds = new ArrayList<>();
        final List<WRTMSignalingMessage> messages;
        try {
            // The parser fills ackIds as a side effect. A parse failure is reported to the event
            // listener with code -100, and then no dispatch or ack happens.
            messages = PrivacyApiDispatcher.parseReceivedMessages(msg, seenMessageIds, ackIds);

        } catch (Exception e) {
            Logger.error("WRTMMsgModel", "getReceiveMsg() Exception = [" + Logger.toStackTraceString(e) + "]");

            if (eventListener != null) {
                eventListener.onWRTMError(-100, e.getMessage());
            }
            return;
        }
        if (messages.size() > 0) {
            // Listeners are read from the fields at this moment, so a setter called later affects
            // only later messages. Acks are posted after dispatch and only when at least one
            // message was returned.
            dispatchMessages(messages, mediaListener, eventListener, singleListener);

            sendAcks(ackIds);
        }

    }


    /**
     * 分发事件到各个listener
     *
     * @param messages 收到的消息
     */
    public final void dispatchMessages(final List<WRTMSignalingMessage> messages, WRTMMediaListener mediaListener, WRTMEventListener eventListener, WRTMSingleListener singleListener) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        // A bucket list exists only for a listener that is present. Messages whose listener is
        // null are dropped rather than falling through to another bucket.
        List<WRTMSignalingMessage> wrtmMessages = null;
        if (eventListener != null) {
            wrtmMessages = new ArrayList<>();
        }
        List<WRTMSignalingMessage> wrtmMediaMsgs = null;
        if (mediaListener != null) {
            wrtmMediaMsgs = new ArrayList<>();
        }
        List<WRTMSignalingMessage> wrtmSingleMsgs = null;
        if (singleListener != null) {
            wrtmSingleMsgs = new ArrayList<>();
        }

        // Media is tested before single chat, and anything matching neither goes to the general
        // listener. For event ids [11, 1, 5], the media listener gets the first, the single
        // listener the second and the general listener the third.
        for (final WRTMSignalingMessage message : messages) {

            //判断是否为多媒体通信消息
            if (isMediaMessage(message.getEventId())) {
                if (mediaListener != null) {
                    wrtmMediaMsgs.add(message);
                }
                continue;
            }

            //判断是否为单聊的消息
            if (isSingleMessage(message.getEventId())) {
                if (singleListener != null) {
                    wrtmSingleMsgs.add(message);
                }
                continue;
            }

            //群组消息
            if (eventListener != null) {
                wrtmMessages.add(message);
            }

        }
        //多媒体消息
        if (mediaListener != null) {
            // Each present listener is called even when its bucket is empty, so for an all-media
            // batch the general listener receives an empty list.
            mediaListener.onWRTMMediaMessageReceived(wrtmMediaMsgs);

        }

        //单聊消息
        if (singleListener != null) {
            singleListener.onWRTMSingleMessageReceived(wrtmSingleMsgs);
        }

        //群组消息
        if (eventListener != null) {
            eventListener.onWRTMMessageReceived(wrtmMessages);
        }
    }

    /**
     * 判断是否为单聊的消息
     */
    public final boolean isSingleMessage(int eventId) {
        if (eventId == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为多媒体的消息
     */
    public final boolean isMediaMessage(int eventId) {
        if (eventId == 11) {
            return true;
        }
        return false;
    }


    public final void sendAcks(List<String> ackIds) {
        if (ackIds == null || ackIds.size() == 0) {
            return;
        }
        try {
            final String jsonParam = PrivacyApiDispatcher.buildAckJson(ackIds, channelParam);

            // Passing true allows exactly one further attempt on failure.
            postAck(jsonParam, true);
        } catch (JSONException e) {
            // A JSON failure here is only logged, and the acks for this batch are not sent.
            Logger.error("WRTMMsgModel", "getSendJson() JSONException = [" + Logger.toStackTraceString(e) + "]");
        }
    }

    /***
     * 发送ACKID信息
     * @param ackJson ack 的 json 数据
     * @param retry   失败后是否重试
     */
    public final void postAck(final String ackJson, final boolean retry) {
        WRTMHttpEngine.getInstance().doAsyncPost(UrlContainer.getAckUrl(), ackJson, new AsyncHttpListener() {
            @Override
            public void onHttpComplete(String responseData) {

            }

            @Override
            public void onHttpError(int errorCode, String msg) {
                Logger.error("WRTMMsgModel", "onACKMsg() , onHttpError： ackJson = [" + ackJson + "]，errorCode = " + errorCode + ", errorMsg:" + msg);
                if (retry) {
                    // The retry passes false, so an ack batch is posted at most twice and a second
                    // failure is only logged.
                    sendAckRetry(SignalingModel.this, ackJson, false);
                }
            }
        });
    }

    /**
     * release callback
     */
    public void release() {
        // Only logs; it clears no listeners or other state.
        Logger.debug("WRTMMsgModel", "release -> ");
    }

    /**
     * repost 消息到服务端
     *
     * @param signalingModel  消息处理对象
     * @param json            json data
     * @param requestListener 回调
     * @param retryTimes      重试次数
     */
    public static void retrySend(SignalingModel signalingModel, String json, WRTMRequestListener requestListener, int retryTimes) {
        signalingModel.postWithRetry(json, requestListener, retryTimes);
    }

    /**
     * 再次发送 ack
     *
     * @param signalingModel 消息处理对象
     * @param ackJson        json data
     * @param retry          失败后是否重试
     */
    public static void sendAckRetry(SignalingModel signalingModel, String ackJson, boolean retry) {
        signalingModel.postAck(ackJson, retry);
    }


    /**
     * 多媒体消息回调
     */
    public WRTMMediaListener mediaListener;


    /**
     * 单聊消息回调
     */
    public WRTMSingleListener singleListener;


}
