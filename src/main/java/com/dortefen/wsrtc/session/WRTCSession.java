/*
 * Runs one audio/video call by pairing a signal channel (SignalRequestManager) with a media kit
 * (RtcKitManager) and turning their events into callbacks for the app. The app sets the context,
 * SDK parameters and status callback first. joinRoom then starts signaling with
 * ChannelStateListener and SignalMessageHandler, and the kit joins the media room once the channel
 * reports CONNECTED. Accept messages set accepted and the kit's remote-join event sets
 * iceConnected; onCallConnected combines the two into a call state, and onRemoteFirstFrame waits
 * for both plus a rendered frame. Most listener callbacks are posted to the main thread through
 * mainHandler, and release() tears both managers down once per call, guarded by isRelease.
 */
package com.dortefen.wsrtc.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvelor.wbrtckit.boot.params.ZenveLorCanvas;
import com.dortefen.wrtm.bean.WRTMConnectState;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wsrtc.RtcEngine;
import com.dortefen.wsrtc.api.OnJoinRoomCallback;
import com.dortefen.wsrtc.api.WRTCConfiguration;
import com.dortefen.wsrtc.api.WRTCStatusCallback;
import com.dortefen.wsrtc.api.WRTCSurfaceView;
import com.dortefen.wsrtc.network.ParseRequestBean;
import com.dortefen.wsrtc.network.SignalRequestManager;
import com.dortefen.wsrtc.network.callback.SignalMessageCallback;
import com.dortefen.wsrtc.report.ReportManager;
import com.dortefen.wsrtc.util.Constants;
import com.dortefen.wsrtc.util.UrlUtils;
import com.dortefen.wsrtc.util.WLogUtils;

/**
 * Rtc 逻辑处理类
 * 主要对信令机制和媒体引擎的逻辑处理，确保一通音视频通话的流程
 * 提供对引擎的操作，包括初始化，视图渲染，开始呼叫，接听，挂断，切换视图渲染，切换摄像头，切换音频模式等
 */
public class WRTCSession extends RtcEngine {

    private final String TAG = WRTCSession.class.getSimpleName();
    /***************************   业务变量   ***************************/
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Handed to the kit's init in joinRoom, so setContext must run before joinRoom.
     */
    private Context mContext;

    /**
     * Role for the current call, set in joinRoom. It decides which hang-up codes in onByeMessage
     * are forwarded and which report codes are recorded.
     */
    private boolean isCaller;

    /**
     * Join result listener for the current call. release() sets it to null, so join outcomes
     * arriving after teardown are dropped unless the listener was captured earlier.
     */
    private OnJoinRoomCallback wrtcJoinRoomCallback;

    private WRTCStatusCallback statusCallback;

    /**
     * Passed to the kit's init in joinRoom. It stays true until initVideoEnable changes it.
     */
    private boolean videoEnabled = true;

    /**
     * Written under the instance lock in onCallConnected and read on the main thread, hence
     * volatile.
     */
    private volatile Constants.CALL_STATE callState;

    /**
     * Makes the remote first-frame callback fire at most once per joinRoom. It is read and set
     * only inside runnables on the main thread and reset in joinRoom.
     */
    private boolean isRemoteFirstFrameNotified;

    /**
     * Set by accept messages 101, 102 and 104 and cleared by release().
     */
    private boolean accepted;

    /**
     * Set when the kit reports that the remote user joined the channel and cleared by release().
     * Together with accepted, it moves the call into communication.
     */
    private boolean iceConnected;

    /**
     * Set when the kit renders the first remote video frame. It is reset in joinRoom but not in
     * release().
     */
    private boolean firstFrameRendered;

    /**
     * Divisor for audio levels in onAudioLevelChanged. Integer division truncates, so a level of
     * 110 becomes 10 and 32 becomes 2.
     */
    private final int LEVEL_CHANGE = 11;

    /**
     * Guard for release(): the first release wins and later ones return. joinRoom clears it. While
     * it is set, outgoing transmit messages and channel-closed reports are suppressed.
     */
    private boolean isRelease;

    /**
     * appId and domain are stored by setSdkParam and handed to the signal manager in joinRoom, so
     * setSdkParam must run before joinRoom for them to apply.
     */
    private String appId;

    private String domain;

    /***************************   功能变量   ***************************/
    private RtcKitManager kitManager;

    private SignalRequestManager signalManager;

    /***************************   初始化   ***************************/

    public WRTCSession() {
        signalManager = new SignalRequestManager();
        kitManager = new RtcKitManager();
    }

    /***************************   接口调用   ***************************/

    @Override
    public void setWRTCCallback(WRTCStatusCallback wrtcStatusCallback) {
        // Each call installs a fresh KitEventHandler, so kit events reach statusCallback only once
        // this has been called; call it before joinRoom.
        statusCallback = wrtcStatusCallback;
        if (null != kitManager) {
            kitManager.setRtcKitListener(new KitEventHandler());
        }
    }

    @Override
    public void setSdkParam(String rtcDomain, String appId) {
        // The domain is set globally in UrlUtils and also kept for the signal manager
        // configuration in joinRoom.
        UrlUtils.setDomain(rtcDomain);
        this.appId = appId;
        this.domain = rtcDomain;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void initVideoEnable(boolean enable) {
        videoEnabled = enable;
    }

    @Override
    public void initVideoRenderer(WRTCSurfaceView localView, WRTCSurfaceView remoteView) {

        if (kitManager != null) {
            kitManager.initVideoRenderer(localView, remoteView);
        } else {
            WLogUtils.d(TAG, "initVideoRenderer -> mWBRtcKitManager is null");
        }
    }

    /**
     * Resets the per-call flags, then starts the signal channel and the media kit. The kit joins
     * the media room only later, when ChannelStateListener sees the channel reach CONNECTED.
     * Clearing callState to null lets onCallConnected pass its communication guard again for a new
     * call.
     */
    @Override
    public void joinRoom(final boolean isCaller, OnJoinRoomCallback wrtcJoinRoomCallback,
                         WRTCConfiguration wrtcConfiguration) {
        isRelease = false;
        callState = null;
        firstFrameRendered = false;
        isRemoteFirstFrameNotified = false;
        this.isCaller = isCaller;
        this.wrtcJoinRoomCallback = wrtcJoinRoomCallback;

        signalManager.setConfiguration(appId, domain);

        // Signaling is set up with this session's channel listener and message handler, which
        // drive the rest of the call.
        signalManager.init(mCommonBean, new ChannelStateListener(), new SignalMessageHandler());

        // If the kit cannot start, the caller gets code -1 directly on this thread rather than
        // posted. Both managers are then torn down by release().
        if (!kitManager.init(mContext, mCommonBean, meetingBean, videoEnabled)) {
            this.wrtcJoinRoomCallback
                    .onJoinRoomFail(-1, "channelsource not support");
            release();
        }
    }

    @Override
    public void startPreview() {
        // Answer path: sends the accept signal and unmutes both local video and local audio.
        signalManager.sendAcceptRequest();
        if (null != kitManager) {
            kitManager.muteLocalVideo(false);
            kitManager.muteLocalAudio(false);
        }
    }

    @Override
    public void cancel() {
        // cancel, stopPreview and destroy each send their signal first, because release() then
        // releases the signal manager.
        signalManager.sendCancelRequest();
        release();
    }

    @Override
    public void stopPreview() {
        signalManager.sendRefuseRequest();
        release();
    }

    @Override
    public void destroy() {
        signalManager.sendHangUpRequest();
        release();
    }

    @Override
    public void onPause() {
        // onPause and onResume only stop and restart the local camera preview; signaling and call
        // state are untouched.
        if (null != kitManager) {
            kitManager.stopLocalPreview();
        }
    }

    @Override
    public void onResume() {
        if (null != kitManager) {
            kitManager.startLocalPreview();
        }
    }

    @Override
    public void setCameraEnable(boolean enable) {
        if (null != kitManager) {
            if (null != kitManager) {
                // mute = true 代表关闭摄像头
                kitManager.muteLocalVideo(!enable);
            }
        }
    }


    @Override
    public void changeRender(WRTCSurfaceView currentLocalSurfaceView,
                             WRTCSurfaceView currentRemoteSurfaceView) {
        if (null != kitManager) {
            kitManager.changeRender(currentLocalSurfaceView, currentRemoteSurfaceView);
        }
    }

    @Override
    public void switchRender() {
        if (null != kitManager) {
            kitManager.switchRender();
        }
    }

    @Override
    public void switchCamera() {
        if (null != kitManager) {
            kitManager.switchCamera();
        }
    }

    @Override
    public boolean onToggleMicMute() {
        // Without a kit this returns false. With a kit it returns the negation of the kit's
        // result, so a kit result of true yields false.
        boolean enabled = false;
        if (null != kitManager) {
            // 返回静音的布尔值，组件内返回值为~mute
            enabled = !kitManager.onToggleMicMute();
        }
        return enabled;
    }

    @Override
    public boolean onToggleMicMode() {
        if (null != kitManager) {
            return kitManager.onToggleMicMode();
        }
        return false;
    }

    @Override
    public void onVideoEnabled(boolean enabled) {
        // Tells the peer to switch mode, then unmutes local video when enabled or mutes it when
        // disabled. onToAudioMessage and onToVideoMessage handle the peer's equivalent request.
        if (enabled) {
            signalManager.sendToVideoRequest();
        } else {
            signalManager.sendToAudioRequest();
        }
        if (null != kitManager) {
            kitManager.muteLocalVideo(!enabled);
        }
    }

    @Override
    public void setVideoResolution(int width, int height) {
        if (null != kitManager) {
            kitManager.setVideoResolution(width, height);
        }
    }

    @Override
    public void setLocalRendererMode(ZenveLorCanvas.RENDERMODE renderMode, ZenveLorCanvas.MIRRORMODE
            mirrorMode) {
        if (null != kitManager) {
            kitManager.setLocalRendererMode(renderMode, mirrorMode);
        }
    }

    @Override
    public void setRemoteRendererMode(ZenveLorCanvas.RENDERMODE renderMode, ZenveLorCanvas.MIRRORMODE
            mirrorMode) {
        if (null != kitManager) {
            kitManager.setRemoteRendererMode(renderMode, mirrorMode);
        }
    }

    @Override
    public void leaveRoom() {
        // Audio-only answer: video mode is turned off and the audio accept signal is sent. Local
        // video stays muted while local audio is unmuted.
        kitManager.setVideoMode(false);
        //发送声音接听信令
        signalManager.sendAudioAcceptRequest();
        //切音频
        if (null != kitManager) {
            kitManager.muteLocalVideo(true);
            kitManager.muteLocalAudio(false);
        }
    }

    @Override
    public void sendTransmitMessage(String message) {
        // After release(), outgoing transmit messages are dropped without notice.
        if (isRelease) {
            return;
        }
        signalManager.sendTransmitRequest(message);
    }

    /************************     callback定义    ******************************/
    public class KitEventHandler extends RtcKitListener {
        /**
         * The remote-join event is one of the two conditions for communication; onCallConnected
         * checks it together with accepted.
         */
        @Override
        public void onRemoteUserJoinChannel(String channel_uid) {
            WLogUtils.d(TAG, "onRemoteUserJoinChannel -> channel_uid : " + channel_uid);
            iceConnected = true;
            onCallConnected();
        }

        @Override
        public void onRoomStatus(final int status, final String connectId) {
            // Status 2003 tears the session down before the status is forwarded. The forward still
            // reaches the listener because release() does not clear statusCallback.
            if (status == 2003) {
                release();
            }

            // Like the other forwarding callbacks below, this posts to the main thread and does
            // nothing if no status callback has been set.
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        statusCallback.onRoomStatus(status, connectId);
                    }
                }
            });
        }

        @Override
        public void onVideoFirstFrameRendered() {
            // This and onCallConnected both call onRemoteFirstFrame, so whichever of first frame,
            // accept or remote join comes last triggers the notification.
            firstFrameRendered = true;
            onRemoteFirstFrame();
        }

        @Override
        public void didChangeVideoSize(final WRTCSurfaceView wrtcSurfaceView, final int width, final
        int height) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        statusCallback.didChangeVideoSize(wrtcSurfaceView, width, height);
                    }
                }
            });
        }

        @Override
        public void onNetworkAndFrameRateStats(final int videoFrameRate) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        statusCallback.onNetworkAndFrameRateStats(videoFrameRate);
                    }
                }
            });
        }

        @Override
        public void onVideoBitrateChanged(final long last, final long avg) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        statusCallback.onVideoBitrateChanged(last, avg);
                    }
                }
            });
        }

        @Override
        public void onAudioBitrateChanged(final long last, final long avg) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        statusCallback.onAudioBitrateChanged(last, avg);
                    }
                }
            });
        }

        @Override
        public void onAudioModeStatus(final int mode) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        statusCallback.onAudioModeStatus(mode);
                    }
                }
            });
        }

        @Override
        public void onAudioLevelChanged(final int level, final int peak) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (statusCallback != null) {
                        // Raw levels are scaled down by LEVEL_CHANGE before reaching the listener;
                        // for example, level 55 and peak 99 become 5 and 9.
                        statusCallback.onAudioLevelChanged(level / LEVEL_CHANGE, peak / LEVEL_CHANGE);
                    }
                }
            });
        }
    }

    /**
     * Handles incoming signal messages by code. It mutes or unmutes local media as the peer asks,
     * records report events, and forwards status codes through reportStatus, which posts them to
     * the main thread.
     */
    public class SignalMessageHandler implements SignalMessageCallback {

        private SignalMessageHandler() {
        }

        @Override
        public void onByeMessage(ParseRequestBean parseRequestBean) {
            WLogUtils.d(TAG, "onByeMsg -> parseRequestBean : " + parseRequestBean);
            int msgCode = parseRequestBean.getMsgCode();
            // The value -1 remains when a role-specific code arrives for the other role. That -1
            // is still forwarded and the session is still released.
            int handler = -1;
            // Codes 201 and 203 apply only to the callee, and 202 and 204 only to the caller.
            // Codes 205 to 208 and 210 are forwarded for both roles, and any other code is
            // forwarded as 209. For example, a caller receiving 203 records no report event and
            // posts -1.
            switch (msgCode) {
                case 201:
                    if (!isCaller) {
                        handler = 201;
                    }
                    break;
                case 202:
                    if (isCaller) {
                        ReportManager.getInstance().actionEvent("0", "4003");
                        handler = 202;
                    }
                    break;
                case 203:
                    if (!isCaller) {
                        ReportManager.getInstance().actionEvent("0", "4106");
                        handler = 203;
                    }
                    break;
                case 204:
                    if (isCaller) {
                        ReportManager.getInstance().actionEvent("0", "4007");
                        handler = 204;
                    }
                    break;
                case 205:
                    String noteParam205;
                    if (isCaller) {
                        noteParam205 = "4008";
                    } else {
                        noteParam205 = "4108";
                    }
                    ReportManager.getInstance().actionEvent("0", noteParam205);

                    handler = 205;
                    break;
                case 206:
                    String noteParam206;
                    if (isCaller) {
                        noteParam206 = "4008";
                    } else {
                        noteParam206 = "4108";
                    }
                    ReportManager.getInstance().actionEvent("0", noteParam206);
                    handler = 206;
                    break;
                case 207:
                    // Only the caller records a report event for 207 and 208, but both roles
                    // forward the code.
                    if (isCaller) {
                        ReportManager.getInstance().actionEvent("0", "4004");
                    }
                    handler = 207;
                    break;
                case 208:
                    if (isCaller) {
                        ReportManager.getInstance().actionEvent("0", "4005");
                    }
                    handler = 208;
                    break;
                case 210:
                    handler = 210;
                    String noteParam210;
                    if (isCaller) {
                        noteParam210 = "4005";
                    } else {
                        noteParam210 = "4105";
                    }
                    ReportManager.getInstance().actionEvent("0", noteParam210);
                    break;
                default:
                    String noteParam;
                    if (isCaller) {
                        noteParam = "4005";
                    } else {
                        noteParam = "4105";
                    }
                    ReportManager.getInstance().actionEvent("0", noteParam);
                    handler = 209;
                    break;
            }

            // The status is posted before release(), so the listener learns why the call ended;
            // release() leaves statusCallback set.
            reportStatus(handler);
            release();
        }

        @Override
        public void onFulledMessage(ParseRequestBean parseRequestBean) {

            WLogUtils.d(TAG, "onFulledMsg -> parseRequestBean : " + parseRequestBean);
            int handler;
            // Codes 101, 102 and 104 report the code, then mark the call accepted and run
            // onCallConnected, so on the main thread the listener sees the status before the
            // connected state. Code 103 only reports, and unknown codes are ignored without any
            // status.
            switch (parseRequestBean.getMsgCode()) {
                case 101:
                    handler = 101;
                    reportStatus(handler);
                    // 101, 102 and 104 mark the call as accepted, which is the other half of the
                    // condition checked in onCallConnected.
                    accepted = true;
                    onCallConnected();
                    break;
                case 102:
                    //开启摄像头切换到视频模式
                    ReportManager.getInstance().actionEvent("0", "4010");
                    handler = 102;
                    // Code 102 re-enables local video and audio before the call is marked
                    // accepted.
                    if (null != kitManager) {
                        kitManager.muteLocalVideo(false);
                        kitManager.muteLocalAudio(false);
                    }
                    reportStatus(handler);
                    accepted = true;
                    onCallConnected();
                    break;
                case 103:
                    handler = 103;
                    reportStatus(handler);
                    break;
                case 104:
                    //关闭摄像头切换到声音模式
                    ReportManager.getInstance().actionEvent("0", "4010");
                    handler = 104;
                    // Code 104 answers audio-only: local video is muted, audio is kept on, and the
                    // kit is taken out of video mode.
                    if (null != kitManager) {
                        kitManager.muteLocalVideo(true);
                        kitManager.muteLocalAudio(false);
                    }
                    if (null != kitManager) {
                        //声音模式
                        kitManager.setVideoMode(false);
                    }
                    reportStatus(handler);
                    accepted = true;
                    onCallConnected();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onToAudioMessage(ParseRequestBean parseRequestBean) {
            WLogUtils.d(TAG, "onToAudioMsg -> parseRequestBean : " + parseRequestBean);
            // The peer asked to switch to audio, so only local video is muted and status 1001 is
            // posted. The video message below does the reverse with 1002.
            if (null != kitManager) {
                //音频模式
                kitManager.muteLocalVideo(true);
            }
            reportStatus(1001);
        }

        @Override
        public void onToVideoMessage(ParseRequestBean parseRequestBean) {
            WLogUtils.d(TAG, "onToVideoMsg -> parseRequestBean : " + parseRequestBean);
            if (null != kitManager) {
                //视频模式
                kitManager.muteLocalVideo(false);
            }
            reportStatus(1002);
        }

        @Override
        public void onExtendMessage(ParseRequestBean parseRequestBean) {
            WLogUtils.d(TAG, "onExtendMsg -> parseRequestBean : " + parseRequestBean);
            ReportManager.getInstance().actionEvent("0", "4011");
            reportStatus(301);
        }

        @Override
        public void onServerInfoMessage(ParseRequestBean parseRequestBean) {
            WLogUtils.d(TAG, "onServerInfoMsg -> parseRequestBean : " + parseRequestBean);
            // Server-info and transmit bodies are handed over directly on the thread that
            // delivered them, not posted to the main thread.
            if (statusCallback != null) {
                statusCallback.onReceivedServerInfoMessage(parseRequestBean.getBody());
            }
        }

        @Override
        public void onTransmitMessage(ParseRequestBean parseRequestBean) {
            WLogUtils.d(TAG, "onTransmitMsg -> parseRequestBean : " + parseRequestBean);
            if (statusCallback != null) {
                statusCallback.onReceivedTransmitMessage(parseRequestBean.getBody());
            }
        }
    }

    /**
     * Drives the media side from the signal channel's state. The kit joins the room on CONNECTED,
     * and close or error states become status 2001.
     */
    public class ChannelStateListener extends WRTMEventListener {

        private ChannelStateListener() {
        }

        @Override
        public void onWRTMChannelChangeState(WRTMConnectState state) {
            WLogUtils.d("IceConnectedTime", "onWRTMChannelChangeState -> state : " + state);
            if (state == WRTMConnectState.CONNECTED) {

                if (null != kitManager) {
                    // Join success posts the channel id to the join callback. Join failure posts
                    // the error and then releases the session.
                    kitManager.joinRoom(new RtcKitManager.JoinRoomListener() {
                        @Override
                        public void onJoinRoomSuccess(final String channelId, final String uid) {
                            WLogUtils.d("IceConnectedTime", "onJoinRoomSuccess -> channelId : "
                                    + channelId +
                                    ", uid : " + uid + ", isCaller : " + isCaller);
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (wrtcJoinRoomCallback != null) {
                                        wrtcJoinRoomCallback.onJoinRoomSuccess(channelId);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onJoinRoomFail(final int errcode, final String errorMsg) {
                            WLogUtils.d(TAG, "onJoinRoomFail -> errcode : " + errcode + ", errorMsg : " +
                                    errorMsg);
                            // release() clears the callback before the posted task runs
                            final OnJoinRoomCallback joinRoomCallback = wrtcJoinRoomCallback;
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (joinRoomCallback != null) {
                                        joinRoomCallback.onJoinRoomFail(errcode, errorMsg);
                                    }
                                }
                            });
                            // release() runs right away on the calling thread, before the posted
                            // failure callback.
                            release();
                        }
                    });
                }
            } else {
                // After release(), CLOSED and ERROR states are not reported, so tearing down the
                // channel does not surface as status 2001. Other non-connected states are only
                // logged.
                if (!isRelease) {
                    if (state == WRTMConnectState.CLOSED || state == WRTMConnectState.ERROR) {
                        WRTCSession.this.onRoomStatus(2001, "网络不稳定，信令服务异常");
                    }
                }
            }
        }

        @Override
        public void onWRTMError(int code, String errorMsg) {
            // Channel errors are reported as 2001 even after release().
            WRTCSession.this.onRoomStatus(2001, errorMsg);
        }
    }

    public void onRoomStatus(final int status, String message) {
        // Every status except 1000 is logged; delivery to the listener always happens on the main
        // thread.
        if (status != 1000) {
            WLogUtils.d("WRTCSession", "onRoomStatus() , status = [" + status + "]");
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (statusCallback != null) {
                    statusCallback.onRoomStatus(status, "");
                }
            }
        });
    }

    /**
     * Shorthand used by the message handler for status codes that carry no text.
     */
    public void reportStatus(int handler) {
        onRoomStatus(handler, "");
    }

    /************************     功能方法    ******************************/

    public void release() {
        WLogUtils.d(TAG, "RtcRecover release -> isRelease :" + isRelease);
        // Locks on the class object, so the check-and-set of isRelease is atomic across all
        // sessions. It clears the join callback and both connection flags, then releases the kit
        // and signal managers. statusCallback, callState and firstFrameRendered are left as they
        // are.
        synchronized (WRTCSession.class) {
            if (isRelease) {
                return;
            }
            isRelease = true;
            wrtcJoinRoomCallback = null;
            accepted = false;
            iceConnected = false;
            if (null != kitManager) {
                kitManager.release();
            }
            if (null != signalManager) {
                signalManager.release();
            }
        }
    }


    /**
     * Runs under the instance lock from kit and signal threads. Once the state is communication,
     * later calls return. Otherwise each call posts ringtone, or communication when both flags are
     * set. For example, an accept first posts ringtone, the remote join then posts communication,
     * and later calls are ignored. The posted task reads callState when it runs, not when it was
     * posted.
     */
    public synchronized void onCallConnected() {
        WLogUtils.d(TAG, "callConnected -> mIsAccept ： " + accepted + ",mIceConnected:"
                + iceConnected);
        if (callState == Constants.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION) {
            return;
        }
        callState = Constants.CALL_STATE.WRTC_CALL_STATE_RINGTONE;
        //webrtc音视频连通
        if (iceConnected && accepted) {
            callState = Constants.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (statusCallback != null) {
                    statusCallback.onCallConnected(callState);
                }
            }
        });
        // Also gives the first-frame check a chance to run, since accepted or iceConnected may
        // have been the last missing condition.
        onRemoteFirstFrame();
    }

    private void onRemoteFirstFrame() {
        WLogUtils.d(TAG, "onRemoteFirstFrame -> isCallbackRemoteFirstFrame " + isRemoteFirstFrameNotified);
        // The check runs on the main thread, where isRemoteFirstFrameNotified is both read and
        // set. A release() that lands before it runs clears accepted and iceConnected, so the
        // queued check then does nothing.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isRemoteFirstFrameNotified) {
                    return;
                }
                if (accepted && iceConnected && firstFrameRendered) {
                    if (statusCallback != null) {
                        statusCallback.onVideoFirstFrameRendered();
                    }
                    isRemoteFirstFrameNotified = true;
                }
            }
        });
    }


    private void postRunnable(final Runnable runnable) {
        // Posted listener callbacks go through here, so they are delivered on the main looper in
        // the order they were posted.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

}
