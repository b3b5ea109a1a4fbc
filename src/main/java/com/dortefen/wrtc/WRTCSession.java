/*
 * Runs one audio or video call. It loads the native media library, joins a room through a
 * signaling client, builds the peer connection once the room is joined, and passes SDP and ICE
 * candidates between the signaling side and the peer connection. Most signaling and
 * peer-connection callbacks post their work to a main-looper Handler, so flags such as
 * iceConnected, accepted and isRinging, and the candidate queues, change on the main thread. The
 * expected order of calls is: init and setSessionParams, then optionally initRenderers, then
 * joinToRoom or joinToEnterRoom, then accept or hang-up calls. disconnect tears down the clients,
 * audio and renderers and resets the flags for the next call. Status, audio-device, bitrate and
 * message events go to the WRTCStatusCallback, and call events go to StatsReporter.
 */
package com.dortefen.wrtc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.dortefen.sdk.privacy.PrivateAccessApiManager;
import com.dortefen.wrtc.api.OnEnterRoomCallback;
import com.dortefen.wrtc.api.OnJoinRoomCallback;
import com.dortefen.wrtc.api.OnLoggingCallback;
import com.dortefen.wrtc.api.OnRequestRoomCallback;
import com.dortefen.wrtc.api.WRTCContext;
import com.dortefen.wrtc.util.AppLogger;
import com.dortefen.wrtc.util.AssetUtils;
import com.dortefen.wrtc.util.AsyncHttpURLConnection;
import com.dortefen.wrtc.util.LooperExecutor;
import com.dortefen.wrtc.util.WRTCUtils;
import com.dortefen.wrtc.util.WrtcConfig;
import com.dortefen.wrtccore.ILogCallback;
import com.dortefen.wrtccore.LogManager;

import pb.DataMessage;
import report2.AudioStats;
import report2.StatsReporter;
import report2.VideoStats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.Camera2Enumerator;
import org.wrtc.CodecSettings;
import org.wrtc.EglBase;
import org.wrtc.IceCandidate;
import org.wrtc.Logging;
import org.wrtc.RendererCommon;
import org.wrtc.SessionDescription;
import org.wrtc.StatsReport;
import org.wrtc.SurfaceViewRenderer;
import org.wrtc.relinker.ReLinker;

/**
 * Implements both callback interfaces, so the WebSocketRTCClient created in prepareJoin and the
 * PeerConnectionClient created in createPeerConnection both report back to this object.
 */
public class WRTCSession implements SignalingEvents.RoomEvents, PeerConnectionClient.PeerConnectionEvents {

    private static final String TAG = "WRTCSession";

    /**
     * Set only by init to the application context. Library loading, the audio manager and the peer
     * connection all read it, and setSessionParams skips clearing preferences while it is still
     * null.
     */
    public static Context appContext;
    /**
     * JSON built from the map passed to setSessionParams. getSessionParams hands it on as the room
     * clientId, or as the base object when a pid is given.
     */
    public static String sessionParams;
    /**
     * Volatile, so a write from the static initializer, the ReLinker listener or setLibraryLoaded
     * is seen by any thread that later reads it.
     */
    public static volatile boolean libLoaded;

    /**
     * Room information stored by onSessionReady. Its initiator flag decides offer versus answer
     * and which bye codes are accepted. It stays null until the room is joined.
     */
    public SignalingEvents.SessionInfo signalingParameters;
    public PeerConnectionClient.PeerConnectionParameters peerConnectionParams;
    public OnEnterRoomCallback enterRoomCallback;
    public OnJoinRoomCallback joinRoomCallback;
    public WRTCContext.WRTCStatusCallback statusCallback;
    /**
     * One-shot guard for onConnectedToRoomInternal, so the peer connection is built only once per
     * join. Both prepareJoin and resetState clear it.
     */
    public boolean peerConnectionInitialized;
    /**
     * When true, the ICE-connected handler also calls setStreamActive(true) on the peer
     * connection.
     */
    public boolean autoRenew = true;
    public boolean isCallee;
    public boolean isClosed;
    /**
     * Set by onRemoteSdp when an SDP arrives with firstAnswer. While it is set, the next remote
     * SDP is stored as pending instead of applied, and notifyCallConnected reports the RINGTONE
     * state.
     */
    public boolean isRinging;
    public WRTCUtils.CALL_STATE callState;
    /**
     * Set when message 100 is handled. setOutputVolume, stats processing and the first-frame
     * callback all do nothing until it is true.
     */
    public boolean iceConnected;
    /**
     * Set by acceptCall, audioAccept and the "fulled" messages 102 and 104. Together with
     * iceConnected it moves the call into the COMMUNICATION state.
     */
    public boolean accepted;
    /**
     * Picks which callback onSessionReady and onJoinFailed use: true for joinRoomWithCallback,
     * false for joinRoomEnter.
     */
    public boolean isJoinRoomCall;
    public String roomId;
    /**
     * A remote SDP that arrived before peerConnectionClient existed. onConnectedToRoomInternal
     * uses it as the last fallback when building the answer.
     */
    public SessionDescription remoteSessionDescription = null;
    public boolean camera2Supported;
    public PeerConnectionClient peerConnectionClient = null;
    public AudioManager2 audioManager = null;
    public VideoStats videoStats;
    public boolean renderVideo = true;
    public boolean micEnabled = true;
    public boolean disableBuiltInAec;
    /**
     * Holds 3001 to 3004, as chosen from the selected audio device in onAudioModeStatus. 3001
     * (speaker) is also the value resetState restores.
     */
    public int audioDeviceType = 3001;
    /**
     * Set directly by onSessionReady on the calling thread. acceptCall, audioAccept,
     * sendTransmitMessage and onConnectedToRoomInternal do nothing while it is false.
     */
    public boolean isConnectedToRoom = false;
    /**
     * Cleared at the start of disconnect and set again by each join, so onRoomClosed forwards
     * channel closure only during a live session.
     */
    public boolean sessionActive = true;
    public SignalingEvents.RoomConnectionParameters roomConnectionParams;
    public SignalingEvents appRtcClient;
    public String peerConnectionType = "0";// 0 打洞失败  1 p2p  2走服务器
    public String isMixCall = "false";
    /**
     * Timestamp taken just before connecting. The ICE-connected log measures from it, e.g. ICE
     * connected 1800 ms later logs delay 1800.
     */
    public long connectStartTime = 0;
    /**
     * Set when a "fulled" message arrives. The first-frame handler measures render latency from
     * it.
     */
    public long fulledTimestamp;
    /**
     * Defaults of 640x480. createPeerConnection copies them into the parameters, so setVideoSize
     * must be called before the peer connection is created.
     */
    public int videoWidth = 640;
    public int videoHeight = 480;
    /**
     * Flips between 4001 and 4002 in updateBandwidthStatus, and a callback fires only on a change.
     */
    public int bandwidthStatus = 4001;
    /**
     * Flips between 4003 and 4004 in updateFrameRateStatus, with the same change-only reporting.
     */
    public int frameRateStatus = 4003;
    public AudioStats audioStats;
    public boolean statsReported = false;
    /**
     * Holds the wall-clock start in milliseconds once communication begins. hangUp and the 203/204
     * bye codes overwrite it with the elapsed seconds, and resetState sets it back to 0.
     */
    public long callStartTime = 0;
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public EglBase rootEglBase;
    /**
     * When true, the room-info data callback set up in prepareJoin returns early and leaves
     * StatsReporter unchanged.
     */
    public boolean isRoomInfoLocked = false;
    // 打洞过程中暂时缓存的远端ice candidate
    public List<IceCandidate> queuedRemoteCandidates;
    /**
     * Keeps only the most recent removal batch that arrived before the peer connection existed. A
     * later batch replaces it rather than adding to it.
     */
    public IceCandidate[] queuedRemovedCandidates;
    /**
     * Handler on the main looper. It handles only message 100 (ICE connected) and 101 (ICE
     * disconnected), and disconnect clears all its pending work.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Message 100 is sent by onIceConnected2. Its flags are set before the closed check,
            // so iceConnected and the ICE state are recorded even for a session that is closing.
            switch (msg.what) {
                case 100:
                    AppLogger.debug(TAG, "handleMessage() , ICE connected, delay= = ["
                            + (System.currentTimeMillis() - connectStartTime)
                            + "]");

                    iceConnected = true;
                    callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_ICE;
                    if (peerConnectionClient == null || isClosed) {
                        AppLogger.debug(TAG, "handleMessage() , pc closed or error state");
                        break;
                    }

                    // The audio manager is created only at this point, after ICE connects, so
                    // device routing and onAudioModeStatus reports begin only once media can flow.
                    createAudioManager();
                    // Reports RINGTONE or COMMUNICATION depending on isRinging and accepted at
                    // this moment, and resets the stats baselines.
                    notifyCallConnected();

                    if (autoRenew) {
                        peerConnectionClient.setStreamActive(true);
                    }
                    // Runs even when autoRenew is false, so the call is always marked ready after
                    // ICE connects.
                    peerConnectionClient.setCallReady(true);
                    break;

                case 101:
                    AppLogger.debug(TAG, "handleMessage() , ice disconnect");
                    // Status 2003 reaches the status callback first, and then the session is torn
                    // down.
                    notifyRoomStatus(2003, null);
                    disconnect();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Events for the remote renderer only. initRenderers registers it; resetRenderers passes null
     * for both renderers.
     */
    public RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {

        @Override
        public void onFirstFrameRendered(SurfaceViewRenderer mSurfaceViewRenderer) {
            // Posts to the main thread so iceConnected and fulledTimestamp are read there. The
            // first frame is reported only after ICE has connected.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (iceConnected) {
                        // Passes to StatsReporter the milliseconds between the "fulled" message
                        // and the first rendered remote frame.
                        StatsReporter.getInstance().setReportSeq(System.currentTimeMillis() - fulledTimestamp);
                        AppLogger.debug(TAG, "onFirstFrameRendered() , firstFrameRenderedTime = ["
                                + (System.currentTimeMillis() - fulledTimestamp)
                                + "]");
                        notifyFirstFrameRendered();
                    }
                }
            });
        }

        @Override
        public void onFrameResolutionChanged(SurfaceViewRenderer surfaceViewRenderer, int videoWidth,
                                             int videoHeight, int rotation) {
            if (statusCallback != null) {
                // For a quarter-turn rotation the dimensions are swapped, e.g. a 640x480 frame at
                // rotation 90 is reported as 480 wide and 640 high.
                if (rotation == 90 || rotation == 270) {
                    statusCallback.didChangeVideoSize(surfaceViewRenderer, videoHeight, videoWidth);
                } else {
                    statusCallback.didChangeVideoSize(surfaceViewRenderer, videoWidth, videoHeight);
                }
            }
        }
    };
    /**
     * Extra "brand&model" entries, comma-separated, added by the caller. prepareJoin prepends its
     * built-in list, and resetState empties it, so it must be set again before each join.
     */
    public String aecDeviceList = "";
    public OnLoggingCallback loggingCallback;
    /**
     * Maps raw audio levels to small steps. onPeerConnectionStats indexes it with level/1000, e.g.
     * a level of 4500 uses index 4 and reports 4.
     */
    public int[] audioLevelTable = {0, 1, 2, 3, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8,
            8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};

    static {
        // Loads the library when the class is loaded. On failure libLoaded stays false, and
        // prepareJoin then retries through ReLinker.
        try {
            System.loadLibrary("wrtc_so");
            libLoaded = true;
            AppLogger.debug(TAG, "System.loadLibrary() , libLoaded = [" + libLoaded + "]");
            // Tells the Logging layer it may forward into native code.
            Logging.setNativeLibLoaded(true);
        } catch (UnsatisfiedLinkError e) {
            AppLogger.error(TAG, "System.loadLibrary() , UnsatisfiedLinkError = [" + e.getMessage() + "]");
            libLoaded = false;
        }
    }

    /**
     * Reports the static flag, which the static loader, the ReLinker listener or setLibraryLoaded
     * may have changed.
     */
    public static boolean isLibraryLoaded() {
        return libLoaded;
    }

    /**
     * A null context returns without changes, leaving appContext as it was. Otherwise the
     * application context is stored before loadEncryptKeys reads its asset through it.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        loadEncryptKeys();
    }

    /**
     * Converts the map to JSON, stores it for getSessionParams and gives it to StatsReporter right
     * away. The preference cleanup below needs init to have run first.
     */
    public static void setSessionParams(Map<String, String> params) {
        sessionParams = WrtcConfig.mapToJson(params);
        StatsReporter.getInstance().parseClientInfo(sessionParams);

        // 清空SharedPreferences中以前存储的USER_INFO
        if (appContext == null) {
            return;
        }

        // Removes any previous USER_INFO entry from the SDK preferences. commit writes
        // synchronously, so the removal is done before this method returns.
        SharedPreferences sharedPreferences = WrtcConfig.getPreferences(appContext);
        boolean isContained = sharedPreferences.contains("USER_INFO");
        if (isContained) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("USER_INFO");
            editor.commit();
        }
    }

    /**
     * Fallback loader used when the static System.loadLibrary failed. The logger drops all
     * ReLinker messages, and the listener updates libLoaded. The return value is libLoaded as read
     * right after loadLibrary returns.
     */
    public final boolean loadNativeLibrary(Context context) {
        ReLinker.Logger logger = new ReLinker.Logger() {

            @Override
            public void log(String message) {

            }
        };
        ReLinker.LoadListener listener = new ReLinker.LoadListener() {

            @Override
            public void success() {
                AppLogger.debug(TAG, "loadLibrary()->success()");
                libLoaded = true;
                // On success, native audio is switched on with the new flag, the same call the
                // join methods make.
                CodecSettings.setNativeAudio(appContext, libLoaded, true);
            }

            @Override
            public void failure(String errorMsg, Throwable error) {
                AppLogger.error(TAG, "loadLibrary()->failure() , errorMsg = [" + errorMsg + "]");
                libLoaded = false;
            }
        };

        // Loads "wrtc_so" with "1" as the version argument, reporting through the listener above.
        ReLinker.log(logger).loadLibrary(context, "wrtc_so", String.valueOf(1), listener);

        return libLoaded;
    }

    //设置视频分辨率
    public void setVideoSize(int width, int height) {
        // Only stores the values. They take effect when createPeerConnection builds the parameters
        // on the next join.
        videoWidth = width;
        videoHeight = height;
    }

    //主动关闭视频通话
    public void hangUp(String addon) {
        // Turns the stored start time into the call length in seconds, e.g. started at 1,000,000
        // ms and hung up at 1,065,000 ms gives 65. disconnect later resets it to 0.
        callStartTime = System.currentTimeMillis() - callStartTime;
        callStartTime /= 1000;
        // The event code depends on the role: 4006 for the callee, 4107 for the caller.
        StatsReporter.getInstance().reportEvent("0", isCallee ? "4006" : "4107");

        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "bye");
            if (!TextUtils.isEmpty(addon)) {
                params.put("addon", addon);
            }
            params.put("msgcode", "0");

            // The "bye" with msgcode "0" goes out before disconnect nulls appRtcClient. Without a
            // signaling client the method only tears down locally.
            appRtcClient.onLocalParams(params);
        }
        disconnect();
    }

    //被叫拒绝通话
    public void refuseCall(String addon) {
        // Records event 4103, sends "refuse" with the optional addon, and then disconnects at
        // once.
        StatsReporter.getInstance().reportEvent("0", "4103");
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "refuse");
            if (!TextUtils.isEmpty(addon)) {
                params.put("addon", addon);
            }
            appRtcClient.onLocalParams(params);
        }
        disconnect();
    }

    //被叫发送"正忙"信息告诉主叫方被叫正在通话
    public void notifyBusy(String addon) {
        // Sends "busy" with the optional addon while the signaling client is still open.
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "busy");
            if (!TextUtils.isEmpty(addon)) {
                params.put("addon", addon);
            }
            appRtcClient.onLocalParams(params);
        }
        // Disconnect is delayed by 1000 ms. If disconnect runs for another reason first, its
        // removeCallbacksAndMessages cancels this pending call.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                disconnect();
            }
        }, 1000);
    }

    public void pause() {
        // Only pauses video through the peer connection. It does nothing before the peer
        // connection exists or after disconnect.
        AppLogger.debug(TAG, "pause()");
        if (peerConnectionClient != null) {
            peerConnectionClient.pauseVideo();
        }
    }

    public void resume() {
        AppLogger.debug(TAG, "resume()");
        if (peerConnectionClient != null) {
            peerConnectionClient.resumeVideo();
        }
    }

    /**
     * Only gains 0 to 15 are passed on, and only after ICE connects. For example, 16, -1, or any
     * value before connection returns false without calling the client.
     */
    public boolean setOutputVolume(int gain) {
        if (peerConnectionClient != null && iceConnected) {
            if (gain >= 0 && gain < 16) {
                return peerConnectionClient.setAudioVolume(gain);
            }
        }
        return false;
    }

    //主叫取消呼叫
    public void cancelCall(String addon) {
        // Records event 4002, sends "cancel" with the optional addon, and disconnects.
        StatsReporter.getInstance().reportEvent("0", "4002");
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "cancel");
            if (!TextUtils.isEmpty(addon)) {
                params.put("addon", addon);
            }
            appRtcClient.onLocalParams(params);
        }
        disconnect();
    }

    //被叫接听视频
    public void acceptCall(String addon) {
        // Ignored until onSessionReady has marked the room connected. No message is sent then and
        // accepted stays false.
        if (!isConnectedToRoom) {
            return;
        }
        // Set before sending, so when ICE later connects, notifyCallConnected sees both flags and
        // enters COMMUNICATION.
        accepted = true;
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "accept");
            if (!TextUtils.isEmpty(addon)) {
                params.put("addon", addon);
            }
            appRtcClient.onLocalParams(params);
        }
    }

    //被叫接受语音通话
    public void audioAccept(String addon) {
        AppLogger.debug(TAG, "audioAccept() , params = [" + addon + "]");
        if (!isConnectedToRoom) {
            return;
        }
        // Turning renderVideo off also makes createAudioManager and any later createPeerConnection
        // treat the call as audio-only.
        renderVideo = false;
        accepted = true;
        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoEnabled(false);
        }
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "audio-accept");
            if (!TextUtils.isEmpty(addon)) {
                params.put("addon", addon);
            }
            appRtcClient.onLocalParams(params);
        }
        // Switches to the earpiece only when an audio manager exists, which is only after ICE has
        // connected.
        setAudioModeToEarpiece();
    }

    public void setDisableBuiltInAec(boolean disable) {
        // Read only in createPeerConnection. prepareJoin may also set it to true when the device
        // matches the AEC list.
        this.disableBuiltInAec = disable;
    }

    /**
     * Flips micEnabled only when a peer connection exists. Without one, the current state is
     * returned unchanged.
     */
    public boolean toggleMicMute() {
        AppLogger.debug(TAG, "onToggleMicMute()");
        if (peerConnectionClient != null) {
            micEnabled = !micEnabled;
            peerConnectionClient.setAudioEnabled(micEnabled);
        }
        return micEnabled;
    }

    public void setLoggingCallback(OnLoggingCallback loggingCallback) {
        // Stored only. No shown method reads loggingCallback.
        this.loggingCallback = loggingCallback;
    }

    public void setAecDeviceList(String deviceList) {
        // Replaces the caller's part of the list. The built-in entries are added in front by
        // prepareJoin.
        aecDeviceList = deviceList;
    }

    public void setStatusCallback(WRTCContext.WRTCStatusCallback callback) {
        // Most events reach this callback from main-thread posts, so null checks before each use
        // allow it to be unset at any time.
        statusCallback = callback;
    }

    public void switchCamera() {
        AppLogger.debug(TAG, "switchCamera()");
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    /**
     * Forwards to the peer connection client and does nothing before it exists.
     */
    public void setCameraEnable(boolean enable) {
        AppLogger.debug(TAG, "setCameraEnable() , enable = [" + enable + "]");
        if (peerConnectionClient != null) {
            peerConnectionClient.setCameraEnabled(enable);
        }
    }

    /**
     * Forwards to the peer connection client and does nothing before it exists.
     */
    public void stopCapture() {
        if (peerConnectionClient != null) {
            peerConnectionClient.stopCapture();
        }
    }

    /**
     * Tells the other side "video" or "audio" through signaling, then switches local video.
     * renderVideo also shapes the next join if this is called before one.
     */
    public void setVideoEnabled(final boolean enable) {
        renderVideo = enable;
        AppLogger.debug(TAG, "onVideoEnabled() , renderVideo = [" + renderVideo + "]");
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", enable ? "video" : "audio");
            appRtcClient.onLocalParams(params);
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoEnabled(enable);
        }
    }

    /**
     * Shared preparation, then connectToRoom with the prepared parameters. The join is reported
     * through enterRoomCallback.
     */
    public void joinRoomEnter(boolean isCallee, OnEnterRoomCallback enterRoomCallback, Map<String, String> params) {
        if (!prepareJoin(isCallee, enterRoomCallback, null, params)) {
            return;
        }
        isJoinRoomCall = false;
        sessionActive = true;
        // Runs only when prepareJoin returned true, so appRtcClient and roomConnectionParams are
        // both set.
        appRtcClient.connectToRoom(roomConnectionParams);
    }

    /**
     * Entry point for the enter-room flow. Without privacy consent it reports -30000 through
     * onJoinToRoomError and joins nothing.
     */
    public void joinToEnterRoom(boolean isCallee, OnEnterRoomCallback enterRoomCallback, Map<String, String> params) {
        if (!isPrivacyAllowed()) {
            enterRoomCallback.onJoinToRoomError(-30000, "\u65e0\u9690\u79c1\u6388\u6743");
            AppLogger.debug(TAG, "joinToRoom() : \u65e0\u9690\u79c1\u6388\u6743");
            return;
        }
        // Native audio and logging are set up before preparing the join, and this happens again on
        // every join.
        CodecSettings.setNativeAudio(appContext, libLoaded, true);
        initLogging();
        joinRoomEnter(isCallee, enterRoomCallback, params);
    }

    /**
     * Same preparation as joinRoomEnter, but it hands the parameters to onRoomParams and reports
     * through joinRoomCallback.
     */
    public void joinRoomWithCallback(boolean isCallee, OnJoinRoomCallback joinRoomCallback, Map<String, String> params) {
        if (!prepareJoin(isCallee, null, joinRoomCallback, params)) {
            return;
        }
        isJoinRoomCall = true;
        sessionActive = true;
        appRtcClient.onRoomParams(roomConnectionParams);
    }

    /**
     * Entry point for the join-room flow. Without privacy consent it reports -30000 through
     * onJoinRoomFail.
     */
    public void joinToRoom(boolean isCallee, OnJoinRoomCallback joinRoomCallback, Map<String, String> params) {
        if (!isPrivacyAllowed()) {
            joinRoomCallback.onJoinRoomFail(-30000, "\u65e0\u9690\u79c1\u6388\u6743");
            AppLogger.debug(TAG, "joinToRoom() : \u65e0\u9690\u79c1\u6388\u6743");
            return;
        }
        CodecSettings.setNativeAudio(appContext, libLoaded, true);
        initLogging();
        joinRoomWithCallback(isCallee, joinRoomCallback, params);
    }

    /**
     * Asks the room-id URL for a new room with an empty POST. Results and errors come back to the
     * callback on the main thread.
     */
    public void requestRoomInfo(final OnRequestRoomCallback callback) {
        String url = WrtcConfig.getRoomIdUrl();
        AppLogger.debug(TAG, "requestRoomInfo() , url = [" + url + "]");
        new AsyncHttpURLConnection("POST", url, null, new AsyncHttpURLConnection.AsyncHttpEvents() {

            @Override
            public void onHttpComplete(final String response) {
                AppLogger.debug(TAG, "requestRoomInfo()->onHttpComplete() , response = [" + response + "]");
                // The response is parsed on the main thread. JSON errors are logged and passed to
                // the callback when one is set.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject result = new JSONObject(response);
                            // A missing errcode, errmsg or room_id throws JSONException, which the
                            // catch below turns into a failed callback carrying the exception
                            // message.
                            int errcode = result.getInt("errcode");
                            String errmsg = result.getString("errmsg");
                            // Any non-zero errcode fails with the server's errmsg, and the room id
                            // stays unchanged.
                            if (errcode != 0) {
                                if (callback != null) {
                                    callback.onRequestRoom(false, errmsg);
                                }
                                return;
                            }
                            String newRoomId = result.getString("room_id");
                            if (!TextUtils.isEmpty(newRoomId)) {
                                // The new id replaces roomId and restarts StatsReporter for it, so
                                // a following join uses this room.
                                setRoomId(newRoomId);
                                callback.onRequestRoom(true, newRoomId);
                            } else {
                                callback.onRequestRoom(false, "room_id is null");
                            }
                        } catch (JSONException e) {
                            AppLogger.error(TAG, "requestRoomInfo()->onHttpComplete() , jsonException = ["
                                    + AppLogger.stackTraceToString(e) + "]");
                            if (callback != null) {
                                callback.onRequestRoom(false, e.getMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onHttpError(final String errorMessage) {
                AppLogger.error(TAG, "requestRoomInfo()->onHttpError() , errorMessage = [" + errorMessage + "]");
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRequestRoom(false, errorMessage);
                        }
                    }
                });
            }
        }).send();
    }

    /**
     * The single-argument form always resets StatsReporter for the new id.
     */
    public void setRoomId(String roomId) {
        setRoomId(roomId, false);
    }

    /**
     * Shared setup for both join flows. It makes sure the native library is loaded, resets
     * per-call state, creates the signaling client and builds roomConnectionParams. Any false
     * return has already called disconnect and reported status 209.
     */
    public final boolean prepareJoin(boolean isCallee, OnEnterRoomCallback enterRoomCallback, OnJoinRoomCallback joinRoomCallback, Map<String, String> params) {
        if (!libLoaded) {
            // This local shadows the static field. The ReLinker listener updates the field itself.
            boolean libLoaded = loadNativeLibrary(appContext);
            if (!libLoaded) {
                disconnect();
                notifyRoomStatus(209, "loadlibrary failed");
                return false;
            }
            Logging.setNativeLibLoaded(libLoaded);
        }
        // Built-in "brand&model" entries are put in front of any caller entries. A device found
        // here has the platform AEC turned off.
        aecDeviceList = "Xiaomi&MI 5," +
                "HUAWEI&HUAWEI CAZ-AL10," +
                "Xiaomi&MIX 3," +
                "Xiaomi&Redmi 5," +
                "Xiaomi&MI 8," +
                "Xiaomi&Mi 10," + aecDeviceList;

        String currentDevice = Build.BRAND + "&" + Build.MODEL;
        // Plain substring match on "BRAND&MODEL". An entry such as "X&A10" in the list also
        // matches a device reported as "X&A1".
        if (aecDeviceList.contains(currentDevice)) {
            AppLogger.debug(TAG, "joinRoom() : mModelGather setDisableBuiltInAEC = [" + true + "]");
            setDisableBuiltInAec(true);
        }
        callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_NEW;
        this.isCallee = isCallee;

        String fromId = "";
        String connType = "";
        String tempParams = "";
        if (params != null) {
            // The caller uses fromId and the callee uses toId, and both go into the same fromId
            // slot of the connection parameters.
            if (params.containsKey("fromId") && !this.isCallee) {
                fromId = params.get("fromId");
            }
            if (params.containsKey("toId") && this.isCallee) {
                fromId = params.get("toId");
            }
            if (params.containsKey("isMixCall")) {
                isMixCall = params.get("isMixCall");
            }
            // A pid marks the session as "freecall" and forces audio only. Otherwise connType
            // follows renderVideo as currently set, e.g. after setInitialVideoEnabled(false) it is
            // "audio".
            if (params.containsKey("pid")) { // 操盘用户
                renderVideo = false;
                AppLogger.debug(TAG, "joinRoom() , renderVideo = [" + renderVideo + "]");
                connType = "freecall";
            } else {// 正常用户
                connType = renderVideo ? "video" : "audio";
            }
            // bs_para is passed through unchanged as the last connection parameter.
            if (params.containsKey("bs_para")) {
                tempParams = params.get("bs_para");
            }
        }
        // Per-call state from a previous join is cleared so that stale SDP, queued candidates or a
        // ringing flag cannot leak into this call.
        isConnectedToRoom = false;
        peerConnectionInitialized = false;

        isRinging = false;
        remoteSessionDescription = null;
        peerConnectionType = "0";
        if (queuedRemoteCandidates != null) {
            queuedRemoteCandidates.clear();
            queuedRemoteCandidates = null;
        }
        if (queuedRemovedCandidates != null) {
            queuedRemovedCandidates = null;
        }

        //缓存入参
        this.enterRoomCallback = enterRoomCallback;
        // Callbacks are kept until onSessionReady uses them once, or until the next join replaces
        // them.
        this.joinRoomCallback = joinRoomCallback;
        String url = WrtcConfig.getServerUrl();

        // A new signaling client is created for every join. It runs on a LooperExecutor and
        // reports back to this session.
        appRtcClient = new WebSocketRTCClient(this, new LooperExecutor());
        // Room and client ids from the server reach StatsReporter together with a join event (4001
        // for the callee, 4101 for the caller) and the app's permissions, unless
        // setRoomInfoLocked(true) was called.
        appRtcClient.onDataMessage(new DataMessage() {

            @Override
            public void onRoomInfoCallback(String roomId, String clientId) {
                new StringBuilder().append("onRoomInfoCallback() : roomid = [").append(roomId).append("], clientId = [")
                        .append(clientId).append("]");

                if (isRoomInfoLocked) {
                    return;
                }
                StatsReporter.getInstance().setRoomId(roomId);
                StatsReporter.getInstance().setClientId(clientId);
                StatsReporter.getInstance().reportEvent("0", WRTCSession.this.isCallee ? "4001" : "4101");
                StatsReporter.getInstance().reportPermissions(getAppContext());
            }
        });

        // roomId comes from a prior setRoomId or requestRoomInfo, and the loopback flag is always
        // false.
        roomConnectionParams = new SignalingEvents.RoomConnectionParameters(url, roomId, false, isCallee, connType, isMixCall, fromId, tempParams);
        if (appRtcClient == null) {
            disconnect();
            notifyRoomStatus(209, "failed to allocate appRtcClient");
            return false;
        }
        connectStartTime = System.currentTimeMillis();
        AppLogger.debug(TAG, "joinRoom() , start connecting room");

        // With a pid, the clientId becomes the session JSON plus pid and voipType ("1" only when
        // the voipType param is exactly "1", otherwise "0"). If sessionParams is empty, parsing
        // throws, and the join stops with status 209.
        if (params != null && params.containsKey("pid")) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("joinRoom() , pid: = [")
                    .append(params.get("pid"))
                    .append("]");
            AppLogger.debug(TAG, logBuilder.toString());
            try {
                // SDK登录信息
                JSONObject clientInfo = new JSONObject(getSessionParams());
                // 获取操盘用户的用户Id
                clientInfo.put("pid", params.get("pid"));
                // 是否是审查点操盘
                clientInfo.put("voipType", params.containsKey("voipType") && "1".equals(params.get("voipType")) ? "1" : "0");
                roomConnectionParams.clientId = clientInfo.toString();
            } catch (Exception e) {
                AppLogger.error(TAG, "joinRoom() , parse verify params exception");
                disconnect();
                notifyRoomStatus(209, "parse verify params failed");
                return false;
            }
        } else {
            // SDK登录信息
            roomConnectionParams.clientId = getSessionParams();
        }
        return true;
    }

    public static boolean setLibraryLoaded(boolean libLoaded) {
        WRTCSession.libLoaded = libLoaded;
        return libLoaded;
    }

    /**
     * Reads the "common.txt" asset, Base64-decodes it and parses JSON whose "key" and "value"
     * strings initialise EncryptHelper. A read or parse failure is only printed, and EncryptHelper
     * is then left uninitialised.
     */
    public static void loadEncryptKeys() {
        String content;
        try {
            content = AssetUtils.readAssetAsString(appContext, "common.txt");
            byte[] decodeString = Base64.decode(content, Base64.DEFAULT);
            // Decodes the bytes with the platform default charset.
            content = new String(decodeString);
            try {
                JSONObject jsonObject = new JSONObject(content);
                String key = jsonObject.optString("key");
                String value = jsonObject.optString("value");
                EncryptHelper.init(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Never returns null. An unset or empty value gives "".
     */
    public final String getSessionParams() {
        if (!TextUtils.isEmpty(sessionParams)) {
            return sessionParams;
        } else {
            return "";
        }
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    /**
     * isQually=true only stores the id. false also resets StatsReporter and gives it the new id.
     */
    public void setRoomId(final String roomId, boolean isQually) {
        this.roomId = roomId;
        if (!isQually) {
            StatsReporter.getInstance().reset();
            StatsReporter.getInstance().setRoomId(roomId);
        }
    }

    public void setRoomInfoLocked(boolean locked) {
        isRoomInfoLocked = locked;
    }

    // 初始化本地与远端render
    public void initRenderers(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        // Binding renderers implies a video call, so renderVideo is forced on. Call
        // setInitialVideoEnabled afterwards for audio only.
        renderVideo = true;
        // releaseRender also releases rootEglBase, so a new EglBase is created here.
        releaseRender();
        localRenderer = localRender;
        remoteRenderer = remoteRender;

        if (rootEglBase == null) {
            rootEglBase = EglBase.create();
        }
        // Both renderers share one EGL context, which createPeerConnections later receives as
        // well. Only the remote renderer reports first-frame and resize events.
        localRenderer.init(rootEglBase.getEglBaseContext(), null);
        remoteRenderer.init(rootEglBase.getEglBaseContext(), rendererEvents);
        // Puts the local preview above the remote view when the two surfaces overlap.
        localRenderer.setZOrderMediaOverlay(true);
    }

    // 替换渲染控件
    public void resetRenderers(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        // Needs an EGL context from initRenderers and both new views. The old views are released,
        // but rootEglBase is kept so the running peer connection's context stays valid.
        if (rootEglBase == null || localRender == null || remoteRender == null) {
            return;
        }
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }

        localRenderer = localRender;
        remoteRenderer = remoteRender;

        localRenderer.init(rootEglBase.getEglBaseContext(), null);
        // The new remote view gets no renderer events, so first-frame and resize callbacks stop
        // after a reset.
        remoteRenderer.init(rootEglBase.getEglBaseContext(), null);
        localRenderer.setZOrderMediaOverlay(true);
        if (peerConnectionClient != null) {
            // The running peer connection is switched to the new views, if one exists.
            peerConnectionClient.setRenderers(localRenderer, remoteRenderer);
        }
    }

    /**
     * Returns false without an audio manager or while a wired or Bluetooth headset is selected.
     * Otherwise it moves between speaker and earpiece and returns selectDevice's result.
     */
    public boolean toggleSpeaker() {
        if (audioManager == null) {
            return false;
        }

        AppLogger.debug(TAG, "onMicSpeaker()");
        AudioManager2.AudioDevice newAudioDevice;
        AudioManager2.AudioDevice audioDevice = audioManager.getSelectedDevice();
        if (audioDevice == AudioManager2.AudioDevice.WIRED_HEADSET) {
            // 当前设备为有线耳机，不切换
            return false;
        } else if (audioDevice == AudioManager2.AudioDevice.BLUETOOTH) {
            // 当前设备为蓝牙耳机，不切换
            return false;
        } else if (audioDevice == AudioManager2.AudioDevice.SPEAKER_PHONE) {
            // 当前为扬声器模式，切换为听筒模式
            newAudioDevice = AudioManager2.AudioDevice.EARPIECE;
        } else {
            // 当前为听筒模式，切换为扬声器模式
            newAudioDevice = AudioManager2.AudioDevice.SPEAKER_PHONE;
        }

        return audioManager.selectDevice(newAudioDevice);
    }

    /**
     * Switches to the earpiece only when neither a headset nor the earpiece is already selected.
     * Without an audio manager it does nothing.
     */
    public final void setAudioModeToEarpiece() {
        AppLogger.debug(TAG, "setAudioModeToEarpiece()");
        if (audioManager == null) {
            return;
        }

        AudioManager2.AudioDevice audioDevice = audioManager.getSelectedDevice();
        if (audioDevice == AudioManager2.AudioDevice.BLUETOOTH) {
            // 当前设备为蓝牙耳机，不切换
            return;
        } else if (audioDevice == AudioManager2.AudioDevice.WIRED_HEADSET) {
            // 当前设备为有线耳机，不切换
            return;
        } else if (audioDevice != AudioManager2.AudioDevice.EARPIECE) {
            audioManager.selectDevice(AudioManager2.AudioDevice.EARPIECE);
            return;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Initialises LogManager and sends every native log line to it. The line is also echoed to
     * AppLogger only when isInputLog is false, at levels 2 to 6, and other levels are dropped.
     */
    public final void initLogging() {
        LogManager.getInstance().init();
        Logging.setLoggingCallBack(new ILogCallback() {

            @Override
            public void onLogCallBack(int level, String tag, String log) {
                LogManager.getInstance().writeLog(tag, log);
                if (LogManager.getInstance().isInputLog()) {
                    return;
                }
                switch (level) {
                    case 2:
                        AppLogger.verbose(tag, log);
                        break;
                    case 3:
                        AppLogger.debug(tag, log);
                        break;
                    case 4:
                        AppLogger.info(tag, log);
                        break;
                    case 5:
                        AppLogger.warn(tag, log);
                        break;
                    case 6:
                        AppLogger.error(tag, log);
                        break;
                }
            }
        });
        AppLogger.debug("WRTC", "version = 1.3.9.1");
    }

    /**
     * The Runnable runs onAudioModeStatus whenever the manager changes device. renderVideo is
     * passed to AudioManager2.create for the call mode.
     */
    public final void createAudioManager() {
        audioManager = AudioManager2.create(appContext, new Runnable() {

            @Override
            public void run() {
                onAudioModeChanged();
            }
        }, renderVideo);
        // start begins device handling. disconnect stops it and drops the reference.
        audioManager.start();
    }

    public final void onAudioModeChanged() {
        onAudioModeStatus();
    }

    //视频文本消息发送
    public void sendTransmitMessage(String message) {
        // Sends the text as a "transmit" message, with null turned into "". It is dropped silently
        // until the room is connected.
        AppLogger.debug(TAG, "sendTransmitMessage() , content = [" + message + "]");
        if (!isConnectedToRoom) {
            return;
        }
        if (appRtcClient != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "transmit");
            params.put("content", TextUtils.isEmpty(message) ? "" : message);
            appRtcClient.onLocalParams(params);
        }
    }

    //接收到文本消息回调
    @Override
    public void onRoomMessage(final String message) {
        // Incoming text reaches statusCallback on the main thread.
        AppLogger.debug(TAG, "onTransmitMessage() , message = [" + message + "]");

        handler.post(new Runnable() {

            @Override
            public void run() {
                if (statusCallback != null) {
                    statusCallback.onReceivedTransmitMessage(message);
                }
            }
        });
    }

    //获取当前音频设备回调
    public void onAudioModeStatus() {
        // Maps the selected device to 3001 to 3004 and reports it. For any other device the
        // previous audioDeviceType is reported again.
        if (audioManager == null) {
            AppLogger.debug(TAG, "onAudioModeStatus() , audioManager == null");
            return;
        }
        AppLogger.debug(TAG, "onAudioModeStatus() , AudioDevice= [" + audioManager.getSelectedDevice() + "]");
        AudioManager2.AudioDevice audioDevice = audioManager.getSelectedDevice();
        switch (audioDevice) {
            case SPEAKER_PHONE:
                audioDeviceType = 3001;
                break;
            case EARPIECE:
                audioDeviceType = 3002;
                break;
            case WIRED_HEADSET:
                audioDeviceType = 3003;
                break;
            case BLUETOOTH:
                audioDeviceType = 3004;
                break;
            default:
                break;
        }
        if (statusCallback != null) {
            statusCallback.onAudioModeStatus(audioDeviceType);
        }

    }

    /**
     * Releases both views and then the shared EGL base. A RuntimeException from the EGL release is
     * logged, and rootEglBase is cleared in every case, so initRenderers later creates a fresh
     * one.
     */
    public final void releaseRender() {
        AppLogger.debug(TAG, "releaseRender()");
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }
        if (rootEglBase != null) {
            try {
                rootEglBase.release();
            } catch (RuntimeException e) {
                AppLogger.error(TAG, "releaseRender() RuntimeException  = [" + e.toString() + "]");
            }
            rootEglBase = null;
        }
    }

    /**
     * Full teardown, used by every hang-up, error and bye path. Each step checks for null, so
     * calling it again or before any join is harmless. The stack trace is logged to show which
     * path triggered it.
     */
    public final void disconnect() {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("disconnect() , Stack = [")
                .append(AppLogger.stackTraceToString(new Throwable()))
                .append("]");
        AppLogger.debug(TAG, logBuilder.toString());

        sessionActive = false;

        // Native audio is switched off at the start of teardown. The join methods switch it back
        // on.
        CodecSettings.setNativeAudio(appContext, libLoaded, false);

        // Flags are reset before the clients close, so callbacks that arrive during closing see an
        // idle session.
        resetState();

        // The signaling client is told to disconnect before the peer connection closes.
        if (appRtcClient != null) {
            appRtcClient.onDisconnected();
            appRtcClient = null;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
        releaseRender();
        // Drops every pending post and message, including queued signaling work, ICE messages and
        // notifyBusy's delayed disconnect.
        handler.removeCallbacksAndMessages(null);
    }

    //被动断开通话
    public final void disconnectWithErrorMessage(int status, String errorMessage) {
        // Wraps the message as {"error":"..."} using JSONObject.quote, e.g. a"b becomes
        // {"error":"a\"b"} and null becomes {"error":"null"}. The status is reported before
        // teardown.
        AppLogger.debug(TAG, "disconnectWithErrorMessage() , status = [" + status + "], errorMessage = [" + errorMessage + "]");

        StringBuilder json = new StringBuilder();
        json.append("{\"error\"")
                .append(":")
                .append(JSONObject.quote(String.valueOf(errorMessage)))
                .append("}");
        notifyRoomStatus(status, json.toString());
        disconnect();
    }

    /**
     * Fresh stats objects give the bitrate calculation in onPeerConnectionStats a new baseline for
     * this call.
     */
    public void notifyCallConnected() {
        videoStats = new VideoStats();
        audioStats = new AudioStats();
        // Ringing wins over acceptance. With neither ringing nor both ICE and acceptance,
        // callState is reported unchanged.
        if (isRinging) {
            callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_RINGTONE;
        } else if (iceConnected && accepted) {
            // Media is enabled and the call clock starts only when ICE is connected and the call
            // is accepted.
            peerConnectionClient.enableMedia(accepted && iceConnected);
            callStartTime = System.currentTimeMillis();
            callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION;
        }
        AppLogger.debug(TAG, "callConnected() " + "," + "mCallState = [" + callState + "]" + "," + "iceConnected = [" +
                iceConnected + "]" + "," + "accept = [" + accepted + "]");
        if (statusCallback != null) {
            statusCallback.onCallConnected(callState);
        }
    }

    public void notifyFirstFrameRendered() {
        if (statusCallback != null) {
            statusCallback.onVideoFirstFrameRendered();
        }
    }

    /**
     * Status 1000, sent on every keepalive, is not logged. Every status, including 1000, reaches
     * the callback.
     */
    public void notifyRoomStatus(int status, String message) {
        if (status != 1000) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("onRoomStatus() , status = [")
                    .append(status)
                    .append("], message = [")
                    .append(message)
                    .append("]");
            AppLogger.debug(TAG, logBuilder.toString());
        }
        if (statusCallback != null) {
            statusCallback.onRoomStatus(status, message);
        }
    }

    /**
     * Only logs. Teardown runs through disconnect, not here.
     */
    @Override
    public void onPeerConnectionClosed2() {
        AppLogger.debug(TAG, "onPeerConnectionClosed()");
    }

    /**
     * Clears per-call flags and counters only. Clients, renderers and callbacks are handled by
     * disconnect.
     */
    public final void resetState() {
        iceConnected = false;
        renderVideo = true;
        isConnectedToRoom = false;
        accepted = false;
        peerConnectionInitialized = false;
        isClosed = false;
        micEnabled = true;
        isRinging = false;
        audioDeviceType = 3001;
        frameRateStatus = 4003;
        bandwidthStatus = 4001;
        callStartTime = 0;
        // The caller's AEC additions are lost here, so setAecDeviceList must be called again
        // before the next join.
        aecDeviceList = "";
    }

    /**
     * Sets the video choice without sending signaling. Call it before a join (and after
     * initRenderers, which forces video on).
     */
    public void setInitialVideoEnabled(boolean enable) {
        AppLogger.debug(TAG, "initVideoEnabled() , enable = [" + enable + "]");
        renderVideo = enable;
    }

    /**
     * Errors from any thread are serialised on the main thread. A null or empty msgCode skips the
     * "bye", as with onChannelError.
     */
    public final void reportError(final int errCode, final String msgCode, final String desc) {
        AppLogger.debug(TAG, "reportError() , status = [" + errCode + "], msgcode = [" + msgCode + "], description = [" + desc + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                // isClosed lets only the first error act. disconnect then resets it through
                // resetState.
                if (!isClosed) {
                    isClosed = true;
                    StatsReporter.getInstance().reportEvent("0", isCallee ? "4005" : "4105");
                    if (appRtcClient != null && !TextUtils.isEmpty(msgCode)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "bye");
                        params.put("msgcode", msgCode);
                        appRtcClient.onLocalParams(params);
                    }
                    disconnectWithErrorMessage(errCode, desc);
                }
            }
        });
    }

    /**
     * Allowed when no privacy manager or API is present. Otherwise only mode 1 allows joining.
     */
    public final boolean isPrivacyAllowed() {
        if (PrivateAccessApiManager.Companion.getInstance() == null) {
            return true;
        }

        if (PrivateAccessApiManager.Companion.getInstance().getPrivacyAccessApi() == null) {
            return true;
        }

        return PrivateAccessApiManager.Companion.getInstance().getPrivacyAccessApi().getMode() == 1;
    }

    /**
     * Maps the peer's bye code to a status. Codes 201 and 203 apply only to the non-initiator, and
     * 202 and 204 only to the initiator. A role mismatch gives -1, e.g. a 202 received by the
     * non-initiator reports -1. Unlisted codes report 209. The session is torn down before the
     * status is reported.
     */
    @Override
    public void onCmdChannelBye(final int msgCode, final String addon) {
        AppLogger.debug(TAG, "onCmdChannelBye() , msgcode = [" + msgCode + "], addon = [" + addon + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                int status;
                switch (msgCode) {
                    case 201:
                        if (signalingParameters != null && !signalingParameters.initiator) {
                            status = 201;
                            break;
                        }
                        status = -1;
                        break;
                    case 202:
                        if (signalingParameters != null && signalingParameters.initiator) {
                            StatsReporter.getInstance().reportEvent("0", "4003");
                            status = 202;
                            break;
                        }
                        status = -1;
                        break;
                    case 203:
                        if (signalingParameters != null && !signalingParameters.initiator) {
                            // Turns the stored start into elapsed seconds, e.g. started 30,000 ms
                            // earlier gives 30.
                            callStartTime = (System.currentTimeMillis() - callStartTime) / 1000;
                            StatsReporter.getInstance().reportEvent("0", "4106");
                            status = 203;
                            break;
                        }
                        status = -1;
                        break;
                    case 204:
                        if (signalingParameters != null && signalingParameters.initiator) {
                            callStartTime = (System.currentTimeMillis() - callStartTime) / 1000;
                            StatsReporter.getInstance().reportEvent("0", "4007");
                            status = 204;
                            break;
                        }
                        status = -1;
                        break;
                    case 205:
                        // Codes 205 and 206 report an event by role (4008 for the callee, 4108 for
                        // the caller) and pass through without any role check.
                        StatsReporter.getInstance().reportEvent("0", isCallee ? "4008" : "4108");
                        status = 205;
                        break;
                    case 206:
                        StatsReporter.getInstance().reportEvent("0", isCallee ? "4008" : "4108");
                        status = 206;
                        break;
                    case 207:
                        if (signalingParameters != null && signalingParameters.initiator) {
                            StatsReporter.getInstance().reportEvent("0", "4004");
                        }
                        status = 207;
                        break;
                    case 208:
                        if (signalingParameters != null && signalingParameters.initiator) {
                            StatsReporter.getInstance().reportEvent("0", "4005");
                        }
                        status = 208;
                        break;
                    case 210:
                        StatsReporter.getInstance().reportEvent("0", isCallee ? "4005" : "4105");
                        status = 210;
                        break;
                    default:
                        StatsReporter.getInstance().reportEvent("0", isCallee ? "4005" : "4105");
                        status = 209;
                        break;
                }
                disconnect();
                notifyRoomStatus(status, addon);
            }
        });
    }

    /**
     * Only msgCode 301 passes through (and records event 4011). Any other code reports -1. Neither
     * case disconnects.
     */
    @Override
    public void onCmdChannelExtend(final int msgCode, final String addon) {
        AppLogger.debug(TAG, "onCmdChannelExtend() , msgcode = [" + msgCode + "], addon = [" + addon + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                int status = 301;
                if (msgCode != 301) {
                    status = -1;
                } else {
                    StatsReporter.getInstance().reportEvent("0", "4011");
                }
                notifyRoomStatus(status, addon);
            }
        });
    }

    /**
     * msgCode -1 (e.g. keepalive) is not logged. All handling runs on the main thread.
     */
    @Override
    public void onCmdMessage(final String message, final int msgCode, final String addon) {
        if (msgCode != -1) {
            AppLogger.debug(TAG, "onCmdMessage() , message = [" + message + "], msgcode = [" + msgCode + "], addon = [" + addon + "]");
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                switch (message) {
                    // Each keepalive is answered at once with a keepalive and reported as status
                    // 1000.
                    case "keepalive":
                        if (appRtcClient != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("type", "keepalive");
                            appRtcClient.onLocalParams(params);
                        }
                        notifyRoomStatus(1000, addon);
                        break;
                    case "fulled":
                        // The "fulled" arrival time becomes the start point for measuring
                        // first-frame latency.
                        fulledTimestamp = System.currentTimeMillis();
                        // Codes 101 and 103 are only reported. 102 marks the call accepted with
                        // video. 104 does the same but first turns video off and switches to the
                        // earpiece.
                        if (msgCode == 101) {
                            notifyRoomStatus(101, addon);
                        } else if (msgCode == 102) {
                            StatsReporter.getInstance().reportEvent("0", "4010");
                            notifyRoomStatus(102, addon);
                            accepted = true;
                            notifyCallConnected();
                        } else if (msgCode == 103) {
                            notifyRoomStatus(103, addon);
                        } else if (msgCode == 104) {
                            StatsReporter.getInstance().reportEvent("0", "4010");
                            if (peerConnectionClient != null) {
                                peerConnectionClient.setVideoEnabled(false);
                            }
                            renderVideo = false;
                            setAudioModeToEarpiece();
                            notifyRoomStatus(104, addon);
                            accepted = true;
                            notifyCallConnected();
                        }
                        break;
                    // The other side's switch to audio or video is mirrored on the local peer
                    // connection and reported as 1001 or 1002.
                    case "audio":
                        if (peerConnectionClient != null) {
                            peerConnectionClient.setVideoEnabled(false);
                        }
                        notifyRoomStatus(1001, addon);
                        break;
                    case "video":
                        if (peerConnectionClient != null) {
                            peerConnectionClient.setVideoEnabled(true);
                        }
                        notifyRoomStatus(1002, addon);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //接收到房间信息回调
    @Override
    public void onSessionReady(final SignalingEvents.SessionInfo params) {
        // Set on the calling thread right away, so acceptCall and sendTransmitMessage work before
        // the posted callback runs.
        isConnectedToRoom = true;
        AppLogger.debug(TAG, "onConnectedToRoom() , isConnectedToRoom = [" + isConnectedToRoom + "] , params = [" + params + "]");
        // Stored on the calling thread too, before the post, so onConnectedToRoomInternal can read
        // it right away.
        signalingParameters = params;
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Each join callback is cleared after its single use, so the success callback
                // fires at most once per join.
                if (isJoinRoomCall) {
                    if (joinRoomCallback != null) {
                        joinRoomCallback.onJoinRoomSuccess(signalingParameters.signalingUrl);
                        joinRoomCallback = null;
                    }
                } else {
                    if (enterRoomCallback != null) {
                        enterRoomCallback.onConnectedRoom();
                        enterRoomCallback = null;
                    }
                }
            }
        });
    }

    //加入房间失败回调
    @Override
    public void onJoinFailed(final int errcode, final String description) {
        // Reports failure by role event (4005 for the callee, 4105 for the caller) and through the
        // matching callback. It neither disconnects nor clears the callbacks.
        AppLogger.error(TAG, "onJoinRoomError() , errcode = [" + errcode + "], description = [" + description + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                StatsReporter.getInstance().reportEvent("0", isCallee ? "4005" : "4105");
                if (isJoinRoomCall) {
                    if (joinRoomCallback != null) {
                        joinRoomCallback.onJoinRoomFail(errcode, description);
                    }
                } else {
                    if (enterRoomCallback != null) {
                        enterRoomCallback.onJoinToRoomError(errcode, description);
                    }
                }
            }
        });
    }

    // 连接房间后创建PeerConnection，并处理已缓存的远端SDP与candidate
    public void onConnectedToRoomInternal() {
        // Does nothing until onSessionReady has marked the room connected.
        if (!isConnectedToRoom) {
            AppLogger.debug(TAG, "onConnectedToRoomInternal() , isConnectedToRoom = [" + isConnectedToRoom + "]");
            return;
        }

        if (!peerConnectionInitialized && signalingParameters != null) {
            // The guard is set before creation, so a failed return below still blocks a second
            // attempt within this join.
            peerConnectionInitialized = true;
            AppLogger.info(TAG, "onConnectedToRoomInternal(), isInitPeerConnection = [" + peerConnectionInitialized + "]");
            long delta = System.currentTimeMillis() - connectStartTime;
            createPeerConnection();
            AppLogger.info(TAG, "onConnectedToRoomInternal(), delta = [" + delta + "]");
            // A video call needs the EGL base from initRenderers. Without it, or without a client,
            // the method stops after creating the client and no connections are built.
            if (peerConnectionClient == null || (renderVideo && rootEglBase == null)) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("onConnectedToRoomInternal() , peerConnectionClient = [")
                        .append(peerConnectionClient)
                        .append("]")
                        .append(" , rootEglBase = [")
                        .append(rootEglBase == null)
                        .append("]")
                        .append(" , renderVideo = [")
                        .append(renderVideo)
                        .append("]");
                AppLogger.debug(TAG, logBuilder.toString());
                return;
            }

            peerConnectionClient.createPeerConnections(renderVideo ? rootEglBase.getEglBaseContext() : null, localRenderer, remoteRenderer, signalingParameters);
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("onConnectedToRoomInternal() ")
                    .append(",")
                    .append("signalingParameters.initiator = [")
                    .append(signalingParameters.initiator)
                    .append("]");
            AppLogger.debug(TAG, logBuilder.toString());
            // The initiator sends an offer. Otherwise the remote SDP comes from, in order, the
            // room's offer, the client's pending description, or an SDP stored earlier in
            // remoteSessionDescription, and an answer is created.
            if (signalingParameters.initiator) {
                peerConnectionClient.createOffer();
            } else {
                if (signalingParameters.offer != null) {
                    peerConnectionClient.setRemoteDescription(signalingParameters.offer);
                    peerConnectionClient.createAnswer();
                } else if (peerConnectionClient.getPendingRemoteDescription() != null) {
                    peerConnectionClient.setRemoteDescription(peerConnectionClient.getPendingRemoteDescription());
                    peerConnectionClient.createAnswer();
                } else {
                    if (remoteSessionDescription != null) {
                        peerConnectionClient.setRemoteDescription(remoteSessionDescription);
                        peerConnectionClient.createAnswer();
                    }
                }
                // For the non-initiator, room candidates are added first, then those queued before
                // the client existed, and then the queued removals are applied.
                if (signalingParameters.iceCandidates != null) {
                    for (IceCandidate iceCandidate : signalingParameters.iceCandidates) {
                        peerConnectionClient.addRemoteIceCandidate(iceCandidate);
                    }
                }

                // 添加打洞过程缓存的candidate
                if (queuedRemoteCandidates != null && queuedRemoteCandidates.size() > 0) {
                    for (IceCandidate candidate : queuedRemoteCandidates) {
                        peerConnectionClient.addRemoteIceCandidate(candidate);
                    }
                }
                // 删除缓存的candidate
                if (queuedRemovedCandidates != null && queuedRemovedCandidates.length > 0) {
                    peerConnectionClient.removeRemoteIceCandidates(queuedRemovedCandidates);
                }
            }
        } else {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("onConnectedToRoomInternal() , isInitPeerConnection = [")
                    .append(this.peerConnectionInitialized)
                    .append("]")
                    .append(" , signalingParameters = [")
                    .append(this.signalingParameters)
                    .append("]");
            AppLogger.debug(TAG, logBuilder.toString());
        }
    }

    /**
     * Forwards channel closure to the signaling client only while a session is active.
     */
    @Override
    public void onRoomClosed() {
        AppLogger.debug(TAG, "onChannelClose()");
        // Passed on only while the session is active. disconnect clears sessionActive first.
        if (sessionActive) {
            if (appRtcClient != null) {
                appRtcClient.onChannelClosed();
            }
        }
    }

    /**
     * Before the peer connection exists the SDP is stored in remoteSessionDescription. Afterwards
     * its handling depends on the ringing state.
     */
    @Override
    public void onRemoteSdp(final boolean firstAnswer, final SessionDescription sdp) {
        AppLogger.debug(TAG, "onRemoteDescription() , firstAnswer = [" + firstAnswer + "], sdp = [" + sdp + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                long curTime = System.currentTimeMillis() - connectStartTime;
                if (peerConnectionClient == null) {
                    AppLogger.debug(TAG, "onRemoteDescription() , peerConnectionClient non-initilized");
                    remoteSessionDescription = sdp;
                } else {
                    if (isRinging) { //主叫视频在响铃状态
                        peerConnectionClient.setPendingDescription(sdp);
                        isRinging = false;
                    } else {
                        // A firstAnswer puts the session into ringing, so the next SDP is held as
                        // pending rather than applied.
                        if (firstAnswer) {
                            isRinging = firstAnswer;
                        }
                        peerConnectionClient.setRemoteDescription(sdp);

                        // Only the non-initiator answers. The initiator only applies the answer it
                        // receives.
                        if (!signalingParameters.initiator) {
                            AppLogger.debug(TAG, "onRemoteDescription() , Creating ANSWER...");
                            peerConnectionClient.createAnswer();
                        }
                    }
                }
            }
        });
    }

    /**
     * Candidates are queued until the peer connection exists, and onConnectedToRoomInternal adds
     * them after it is built.
     */
    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        AppLogger.debug(TAG, "onRemoteIceCandidate() , peerConnectionClient 是否初始化 = [" + (peerConnectionClient == null) + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                // peerConnectionClient创建之前到达的IceCandidate先缓存
                if (peerConnectionClient == null) {
                    // Candidates are handled on the main thread: queued before the peer
                    // connection exists, and added once it does.
                    if (queuedRemoteCandidates == null) {
                        queuedRemoteCandidates = new ArrayList<>();
                    }
                    queuedRemoteCandidates.add(candidate);
                    AppLogger.debug(TAG, "onRemoteIceCandidate() , addIceCandidates" +
                            ".size = [" + queuedRemoteCandidates.size() + "]");
                    return;
                }
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        });
    }

    /**
     * Before the peer connection exists, only the latest batch is kept and replaces any earlier
     * one.
     */
    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // 和peerConnectionClient缓存一样的逻辑
                if (peerConnectionClient == null) {
                    AppLogger.debug(TAG, "onRemoteIceCandidatesRemoved() , peerConnectionClient non-initialized");
                    if (queuedRemovedCandidates == null) {
                        queuedRemovedCandidates = new IceCandidate[candidates.length];
                    }
                    queuedRemovedCandidates = candidates;
                    AppLogger.debug(TAG, "onRemoteIceCandidatesRemoved() , removeIceCandidates.size = [" + queuedRemovedCandidates.length + "]");
                    return;
                }
                peerConnectionClient.removeRemoteIceCandidates(candidates);
            }
        });
    }

    /**
     * May be called from a non-main thread. The message hands the work to the main-looper handler.
     */
    @Override
    public void onIceConnected2() {
        AppLogger.debug(TAG, "onIceConnected()");
        handler.sendEmptyMessage(100);
    }

    //网络信息回调
    @Override
    public void onPeerConnectionStats(final StatsReport[] reports) {
        if (reports == null || reports.length == 0) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Ignored while closing or before ICE connects, so the stats objects from
                // notifyCallConnected exist when they are used below.
                if (!isClosed && iceConnected) {
                    long videoSendBytes = 0;
                    long videoRecvBytes = 0;
                    long audioSendTime = 0;
                    long audioRecvTime = 0;
                    int audioLevelIn = 0;
                    int audioLevelOut = 0;
                    for (StatsReport report : reports) {
                        String logStr = "onPeerConnectionStatsReady() stats = " + "[" + report.toString() + "]";
                        AppLogger.logSilently(TAG, logStr);
                        if (report.id.equals("bweforvideo")) {
                            // Update bandwidth if |googAvailableSendBandwidth| is present
                            updateBandwidthStatus(report);
                        }
                        if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send")) {
                            // Update frame rate status if googFrameRateSent is present
                            updateFrameRateStatus(report);
                        }
                        if (report.type.equals("googCandidatePair")) {
                            // Find candidate type (p2p or relay)
                            updatePeerConnectionType(report);
                        }

                        // Byte counters come from the report JSON's values. If several send or
                        // receive reports share a media type, the last one wins.
                        if (report.type.equals("ssrc") && report.id.contains("ssrc")) {
                            try {
                                JSONObject reportJson = new JSONObject(report.toJson());
                                if (report.id.contains("send")) {
                                    if (reportJson.has("values")) {
                                        JSONObject values = reportJson.getJSONObject("values");
                                        if (values.has("mediaType")) {
                                            String type = (String) values.opt("mediaType");
                                            if (type.equals("video")) {
                                                videoSendBytes = values.getLong("bytesSent");
                                            } else if (type.equals("audio")) {
                                                // audioSendTime and audioRecvTime hold the audio
                                                // reports' bytesSent and bytesReceived values.
                                                audioSendTime = values.getLong("bytesSent");
                                            }
                                        }
                                    }
                                } else if (report.id.contains("recv")) {
                                    if (reportJson.has("values")) {
                                        JSONObject values = reportJson.getJSONObject("values");
                                        if (values.has("mediaType")) {
                                            String type = (String) values.opt("mediaType");
                                            if (type.equals("video")) {
                                                videoRecvBytes = values.getLong("bytesReceived");
                                            } else if (type.equals("audio")) {
                                                audioRecvTime = values.getLong("bytesReceived");
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                new StringBuilder().append("run() e = ").append(e.toString());
                                e.printStackTrace();
                            }
                        }
                        // Input level comes from send reports and output level from receive
                        // reports. Each is the first matching value in its report.
                        if (TextUtils.equals(report.type, "ssrc") && !TextUtils.isEmpty(report.id)) {
                            if (report.id.contains("send")) {
                                for (StatsReport.Value value : report.values) {
                                    if (TextUtils.equals(value.name, "audioInputLevel")) {
                                        audioLevelIn = Integer.valueOf(value.value);
                                        break;
                                    }

                                }
                            } else if (report.id.contains("recv")) {
                                for (StatsReport.Value value : report.values) {
                                    if (TextUtils.equals(value.name, "audioOutputLevel")) {
                                        audioLevelOut = Integer.valueOf(value.value);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (statusCallback != null) {
                        // The raw levels are divided by 1000 to pick table entries, e.g. an input
                        // level of 9800 uses index 9 and reports 5.
                        statusCallback.onAudioLevelChanged(audioLevelTable[audioLevelIn / 1000],
                                audioLevelTable[audioLevelOut / 1000]);
                        // Bits since the previous report: the byte difference times 8, e.g.
                        // 125,000 bytes now after 100,000 before gives 200,000. The new totals
                        // then become the baseline.
                        long videoSendBitrate = (videoSendBytes - videoStats.getSendBytes()) * 8;
                        long videoRecvBitrate = (videoRecvBytes - videoStats.getRecvBytes()) * 8;
                        statusCallback.onVideoBitrateChanged(videoSendBitrate, videoRecvBitrate);
                        videoStats.setSendBytes(videoSendBytes);
                        videoStats.setRecvBytes(videoRecvBytes);

                        long audioSendBitrate = (audioSendTime - audioStats.getSendTime()) * 8;
                        long audioRecvBitrate = (audioRecvTime - audioStats.getRecvTime()) * 8;
                        statusCallback.onAudioBitrateChanged(audioSendBitrate, audioRecvBitrate);
                        audioStats.setSendTime(audioSendTime);
                        audioStats.setRecvTime(audioRecvTime);
                    }
                }
            }
        });
    }

    /**
     * Two-state check on googAvailableSendBandwidth: a value from 1 to 99,999 moves 4001 to 4002,
     * and 100,000 or more moves 4002 back to 4001. A value of 0 changes nothing, and the callback
     * fires only on a change.
     */
    public final void updateBandwidthStatus(StatsReport stats) {
        StatsReport.Value[] statsValue = stats.values;

        for (StatsReport.Value value : statsValue) {
            if (value.name.equals("googAvailableSendBandwidth")) {
                int bitrate = Integer.valueOf(value.value);
                // Report anomalies when bandwidth is less than 100Kbps.
                if (bitrate < 100000 && bitrate > 0) {
                    if (bandwidthStatus == 4001) {
                        bandwidthStatus = 4002;
                        if (statusCallback != null) {
                            statusCallback.onNetworkAndFrameRateStats(4002);
                        }
                    }
                } else if (bitrate >= 100000) {
                    if (bandwidthStatus == 4002) {
                        bandwidthStatus = 4001;
                        if (statusCallback != null) {
                            statusCallback.onNetworkAndFrameRateStats(4001);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same two-state pattern for googFrameRateSent: a value from 1 to 14 moves 4003 to 4004, and
     * 15 or more moves back. For example 10 then 20 reports 4004 and then 4003.
     */
    public final void updateFrameRateStatus(StatsReport stats) {
        StatsReport.Value[] statsValue = stats.values;

        for (StatsReport.Value value : statsValue) {
            if (value.name.equals("googFrameRateSent")) {
                int packetLost = Integer.valueOf(value.value);
                if (packetLost > 0 && packetLost < 15) {
                    if (frameRateStatus == 4003) {
                        frameRateStatus = 4004;
                        if (statusCallback != null) {
                            statusCallback.onNetworkAndFrameRateStats(4004);
                        }
                    }
                } else if (packetLost >= 15) {
                    if (frameRateStatus == 4004) {
                        frameRateStatus = 4003;
                        if (statusCallback != null) {
                            statusCallback.onNetworkAndFrameRateStats(4003);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the remote candidate type only from the active pair. The loop stops at the first value
     * unless googActiveConnection=true has already been seen, so the flag must come earlier in the
     * array than the type.
     */
    public final void updatePeerConnectionType(StatsReport stats) {
        StatsReport.Value[] statsValue = stats.values;
        boolean isActiveConnection = false;
        for (StatsReport.Value value : statsValue) {
            if (value.name.equals("googActiveConnection")) {
                isActiveConnection = value.value.equals("true");
            }
            if (isActiveConnection) {
                if (value.name.equals("googRemoteCandidateType")) {
                    if (!TextUtils.isEmpty(value.value) && isActiveConnection) {
                        // peerConnectionType starts at "0" on each join, so the connection event
                        // fires once per join (4009 for the callee, 4109 for the caller).
                        boolean firstTime = peerConnectionType.equals("0");
                        // Update the peer connection type
                        peerConnectionType = value.value.equals("relay") ? "2" : "1";
                        if (firstTime) {
                            StatsReporter.getInstance().reportEvent("0", isCallee ? "4009" : "4109");
                        }
                        StringBuilder logStrBuilder = new StringBuilder();
                        logStrBuilder.append("updatePeerConnectionType() , peerConnectionType = [")
                                .append(value.value)
                                .append("]");
                        AppLogger.logQuietly(TAG, logStrBuilder.toString());
                    }
                    break;
                }
            } else {
                break;
            }

        }
    }

    //接收到服务端信息回调
    @Override
    public void onServerInfoMessage(final String message) {
        // Server messages reach statusCallback unchanged, on the main thread.
        AppLogger.debug(TAG, "onServerInfoMessage() , message = [" + message + "]");
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (statusCallback != null) {
                    statusCallback.onReceivedServerInfoMessage(message);
                }
            }
        });
    }

    //监听错误回调
    @Override
    public void onChannelError(String description) {
        AppLogger.error(TAG, "onChannelError() , description = [" + description + "]");
        reportError(2001, null, description);
    }

    //发生错误回调
    @Override
    public void onChannelFailure(String msgCode, String addon) {
        reportError(2002, msgCode, addon);
    }

    @Override
    public void onCameraError(String error) {
        AppLogger.debug(TAG, "onCameraError() , description = [" + error + "]");
        reportError(2004, "4", error);
        StatsReporter.getInstance().reportEvent("1", "10401");
    }

    // Send local SDP to the remote party on the main thread.
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // The initiator sends through onRemoteDescription and the answerer through
                // onLocalDescription on the signaling client. After disconnect the SDP is dropped.
                if (appRtcClient != null) {
                    if (signalingParameters.initiator) {
                        appRtcClient.onRemoteDescription(sdp);
                    } else {
                        appRtcClient.onLocalDescription(sdp);
                    }
                }
            }
        });
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (appRtcClient != null) {
                    appRtcClient.onRemoteIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (appRtcClient != null) {
                    appRtcClient.removeRemoteCandidates(candidates);
                }
            }
        });
    }

    /**
     * Builds the parameters from this session's current state (renderVideo, Camera2 support,
     * videoWidth and videoHeight, disableBuiltInAec) with fixed H264 and OPUS codecs. It then
     * initialises the shared client, with this session receiving its events.
     */
    public final void createPeerConnection() {
        camera2Supported = Camera2Enumerator.isSupported(appContext);
        // Create peer connection client.
        peerConnectionParams = new PeerConnectionClient.PeerConnectionParameters(renderVideo, false,
                false, camera2Supported, videoWidth, videoHeight, 0, 0, "H264",
                true, true, 0, "OPUS",
                false, false, true, disableBuiltInAec, false,
                false, false);
        peerConnectionClient = PeerConnectionClient.getInstance();
        peerConnectionClient.initialize(appContext, peerConnectionParams, WRTCSession.this, renderVideo);
    }

}
