/*
 * Wraps a pluggable RTC engine behind one call-control facade. joinRoom checks privacy
 * authorization, copies the caller's configuration into a shared CommonBean and asks the server to
 * create a meeting. Only when the server answers code 0 does it build an RtcEngine of the returned
 * channel type, apply the cached settings and join. Settings such as resolution, echo model, video
 * enable and render modes live in fields, so they can be set before the engine exists. Most
 * call-control methods forward to the engine and do nothing when it is null, while hangup, cancel,
 * refuse and some server status codes drop the engine through resetState. Engine events reach the
 * app through StatusCallbackForwarder, which reads the current callback field on every event.
 */
package com.dortefen.wsrtc;

import android.content.Context;
import android.text.TextUtils;

import com.zenvelor.encryp.AesUtils;
import com.zenvelor.wbrtckit.boot.params.ZenveLorCanvas;
import com.dortefen.sdk.privacy.PrivateAccessApiManager;
import com.dortefen.wsrtc.api.OnJoinRoomCallback;
import com.dortefen.wsrtc.api.WRTCConfiguration;
import com.dortefen.wsrtc.api.WRTCStatusCallback;
import com.dortefen.wsrtc.api.WRTCSurfaceView;
import com.dortefen.wsrtc.network.BusyRequest;
import com.dortefen.wsrtc.network.CommonBean;
import com.dortefen.wsrtc.network.CreateMeetingBean;
import com.dortefen.wsrtc.network.CreateMeetingRequest;
import com.dortefen.wsrtc.network.SendCommandRequest;
import com.dortefen.wsrtc.network.http.ApiRequest;
import com.dortefen.wsrtc.util.Constants;
import com.dortefen.wsrtc.util.UrlUtils;
import com.dortefen.wsrtc.util.Utils;
import com.dortefen.wsrtc.util.WLogUtils;

public class WRTCWrapper implements WRTCSurfaceView.SurfaceViewOperateListener {
    private final String TAG = "WRTCWrapper";
    /**
     * Null until the create-meeting request succeeds. resetState drops the reference without
     * calling any engine method, which is why hangup, cancel and refuse call into the engine
     * first.
     */
    private RtcEngine mEngine; // WRTC 引擎
    private Context mContext;
    /**
     * Request parameters shared by joinRoom and busy. joinRoom fills it from the configuration and
     * then overwrites room id and RTC token with the server's values.
     */
    private CommonBean mCommonBean = new CommonBean();
    /**
     * Set true only after the engine's joinRoom call. setVideoResolution and initVideoRenderer use
     * it to decide whether to push values to a live engine, and volatile makes writes visible to
     * other threads without locking.
     */
    private volatile boolean joined;
    private WRTCStatusCallback callback;

    /**
     * Kept so createEngineAndJoin can bind the views when it builds the engine; that binding needs
     * both views to be set.
     */
    private WRTCSurfaceView localView;
    private WRTCSurfaceView remoteView;
    /**
     * Default size is 640x480. resetState leaves the size, echo model and render modes untouched,
     * so they carry over to the next call.
     */
    private int videoWidth = 640;
    private int videoHeight = 480;
    private boolean videoEnabled = true;
    private String rtcAecModel;
    /**
     * Null until set through setLocalRendererMode or a view's listener; whatever is stored here is
     * what createEngineAndJoin passes to a new engine.
     */
    private ZenveLorCanvas.RENDERMODE localRenderMode;
    private ZenveLorCanvas.MIRRORMODE localMirrorMode;
    private ZenveLorCanvas.RENDERMODE remoteRenderMode;
    private ZenveLorCanvas.MIRRORMODE remoteMirrorMode;

    /**
     * Returns the wrapper to its pre-join state: drops the engine and views, restores video
     * enabled, replaces the request bean with an empty one and clears the status callback. The app
     * must call setWRTCCallback and initVideoRenderer again before the next call to get events and
     * rendering.
     */
    private void resetState() {
        mEngine = null;
        joined = false;
        localView = null;
        remoteView = null;
        videoEnabled = true;
        mCommonBean = new CommonBean();
        callback = null;
    }

    /**
     * Treats a missing manager or missing privacy API as authorized. Otherwise authorization holds
     * only when the API's mode is 1, and any other mode makes joinRoom fail.
     */
    private boolean hasPrivacyAuthorization() {
        if (PrivateAccessApiManager.Companion.getInstance() == null) {
            return true;
        }
        if (PrivateAccessApiManager.Companion.getInstance().getPrivacyAccessApi() == null) {
            return true;
        }
        return PrivateAccessApiManager.Companion.getInstance().getPrivacyAccessApi().getMode() == 1;
    }

    /**********************     WRTC SDK 外部接口     **********************/

    /**
     * 设置 WRTC Context
     * @param context context
     */
    public void setContext(Context context) {
        WLogUtils.d(TAG, "setContext -> version : 1.2.1.0");
        // Keeps the application context. createEngineAndJoin hands this field to the engine, so
        // this call belongs before joinRoom.
        mContext = context.getApplicationContext();
        AesUtils.initEncryp(mContext);
    }

    public void setVideoResolution(int width, int height) {
        WLogUtils.d(TAG, "setVideoResolution -> width : " + width + ", height : " + height);
        videoWidth = width;
        videoHeight = height;
        // Before joining, the size is only cached and createEngineAndJoin applies it. After
        // joining it is pushed at once, e.g. setVideoResolution(1280, 720) mid-call reaches the
        // engine immediately.
        if (joined) {
            if (mEngine != null) {
                mEngine.setVideoResolution(videoWidth, videoHeight);
            }
        }
    }

    public void setRTCAECModel(String modelGather) {
        WLogUtils.d(TAG, "setRTCAECModel -> modelGather : " + modelGather);
        // Only cached; createEngineAndJoin passes it to each new engine, so a change during a call
        // takes effect from the next join.
        rtcAecModel = modelGather;
    }
    /**
     * 创建 WRTCSurfaceView
     */
    public WRTCSurfaceView createSurfaceViewRender(Context context) {
        return new WRTCSurfaceView(context);
    }

    public void enableLog(boolean bEnabled) {
        WLogUtils.d(TAG, "enableLog -> enable : " + bEnabled);
        // Logging can only be switched on a live engine; calls made before the engine exists are
        // ignored and not replayed later.
        if (null == mEngine) {
            WLogUtils.d(TAG, "enableLog -> mEngine is null");
            return;
        }
        mEngine.enableLog(bEnabled);
    }

    /**
     * 初始化本地和远端渲染视图
     */
    public void initVideoRenderer(final WRTCSurfaceView localView, final WRTCSurfaceView remoteView) {
        WLogUtils.d(TAG, "initVideoRenderer -> local : " + localView + ", remote : " + remoteView);
        this.localView = localView;
        this.remoteView = remoteView;
        // Registers this wrapper as listener with true for the local view and false for the remote
        // one, which is the flag onMirror and onRenderMode receive. Both views are dereferenced,
        // so neither may be null.
        localView.setSurfaceViewOperateListener(true, this);
        this.remoteView.setSurfaceViewOperateListener(false, this);
        // If the engine has already joined, the new views are bound right away; otherwise
        // createEngineAndJoin binds them when it builds the engine.
        if (joined) {
            if (mEngine != null) {
                mEngine.initVideoRenderer(this.localView, this.remoteView);
            }
        }
    }

    public void initVideoEnable(boolean videoEnabled) {
        WLogUtils.d(TAG, "initVideoEnable -> enable : " + videoEnabled);
        // Only cached and read when the engine is created; onVideoEnabled is the path for a live
        // engine.
        this.videoEnabled = videoEnabled;
    }

    /**
     * 加入房间
     *
     * @param isCaller 是否为主叫
     */
    public void joinRoom(final boolean isCaller, final OnJoinRoomCallback joinRoomCallback, final WRTCConfiguration configuration) {
        WLogUtils.d(TAG, "joinRoom -> isCaller : " + isCaller + ", joinRoomCallback : " + joinRoomCallback + ", configuration : " + configuration);
        // Without authorization the join fails with code -30000 before any request is sent, and no
        // state is reset.
        if (!hasPrivacyAuthorization()) {
            if (null != joinRoomCallback) {
                joinRoomCallback.onJoinRoomFail(-30000,"无隐私授权");
                WLogUtils.d("WRTCSession", "joinToRoom() : 无隐私授权");
            }
            return;
        }
        // Fills the shared bean before the request is built, since CreateMeetingRequest is
        // constructed from it.
        applyConfiguration(configuration, mCommonBean);

        new CreateMeetingRequest(mCommonBean).postData(new ApiRequest.MeetingCreateCallback<CreateMeetingBean>() {
            // On code 0 the server's room id and token replace the configured ones before the
            // engine is created. Any other code reports the server's code and message and resets
            // state, which also clears the status callback.
            public void onMeetingCreated(int code, String message, CreateMeetingBean createMeetingBean) {
                WLogUtils.d(TAG, "onSuccess -> code : " + code + ", msg : " + message + ", createMeetingBean : " + createMeetingBean);
                if (code == 0) {
                    mCommonBean.setRoomId(createMeetingBean.getData().getRoomId());
                    mCommonBean.setRtcToken(createMeetingBean.getData().getRtcToken());
                    createEngineAndJoin(isCaller, joinRoomCallback, configuration, createMeetingBean);
                } else {
                    if (null != joinRoomCallback) {
                        joinRoomCallback.onJoinRoomFail(code,message);
                    }
                    resetState();
                }
            }

            @Override
            public void onFail(int httpStatusCode, String message) {
                // A transport failure only reports the HTTP status; unlike a non-zero server code
                // it leaves state unreset.
                WLogUtils.e(TAG, "onFail -> httpStatusCode : " + httpStatusCode + ", message : " + message);
                if (null != joinRoomCallback) {
                    joinRoomCallback.onJoinRoomFail(httpStatusCode,message);
                }
            }

            @Override
            public void onSuccess(int code, String message, CreateMeetingBean data) {
                // Both paths share onMeetingCreated.
                onMeetingCreated(code, message, data);
            }
        });
    }

    /**
     * 接听
     */
    public void accept(String toMobile) {
        WLogUtils.d("IceConnectedTime", "accept -> params : " + toMobile);
        if (mEngine == null) {
            WLogUtils.d(TAG, "accept -> mEngine is null");
            return;
        }
        // Accepting starts the local preview on the engine; the toMobile argument is only logged,
        // and without an engine the call is ignored.
        mEngine.startPreview();

    }

    public void audioAccept(String toMobile) {
        WLogUtils.d("IceConnectedTime", "audioAccept -> params : " + toMobile);
        if (mEngine == null) {
            WLogUtils.d(TAG, "audioAccept -> mEngine is null");
            return;
        }
        // Forwarded only when an engine exists; the toMobile argument is only logged.
        mEngine.leaveRoom();
    }

    /**
     * 切换渲染
     */
    public void switchRender() {
        WLogUtils.d(TAG, "switchRender()");
        if (mEngine == null) {
            WLogUtils.d(TAG, "switchRender -> mEngine is null");
            return;
        }
        // No state is kept here, so a switch requested before the engine exists is lost.
        mEngine.switchRender();
    }

    /**
     * 更换渲染视图
     */
    public void changeRender(final WRTCSurfaceView localView, final WRTCSurfaceView remoteView) {
        WLogUtils.d(TAG, "changeRender -> local : " + localView + ", remote : " + remoteView);
        if (mEngine == null) {
            WLogUtils.d(TAG, "changeRender -> mEngine is null");
            return;
        }
        // Unlike initVideoRenderer, this leaves the localView and remoteView fields unchanged, so
        // a later createEngineAndJoin still binds the views registered earlier. The new views get
        // this listener after the engine has switched to them.
        mEngine.changeRender(localView, remoteView);
        localView.setSurfaceViewOperateListener(true, this);
        remoteView.setSurfaceViewOperateListener(false, this);
    }

    /**
     * 忙碌
     *
     * @param roomId 房间号
     */
    public void busy(final String roomId) {
        WLogUtils.d(TAG, "busy -> roomId : " + roomId);
        // Needs a live engine, even though the busy signal itself goes through requests built from
        // mCommonBean and the given room id.
        if (mEngine == null) {
            WLogUtils.d(TAG, "busy -> mEngine is null");
            return;
        }
        // Asks the server about the given room, then on code 0 picks the signal by the channel
        // source it returns. When Utils.isWrtcEngine accepts the source it sends a command request
        // with "208"; otherwise it sends a BusyRequest. Failures and non-zero codes end here
        // without a report.
        new CreateMeetingRequest(mCommonBean, roomId, "1").postData(new ApiRequest.MeetingCreateCallback<CreateMeetingBean>() {
            public void onMeetingCreated(int code, String message, CreateMeetingBean createMeetingBean) {
                if (code == 0) {
                    if(Utils.isWrtcEngine(createMeetingBean.getData().getChannelSource())){
                        new SendCommandRequest(mCommonBean, "208", roomId).exec();
                    }else{
                        new BusyRequest(mCommonBean, roomId).exec();
                    }
                }
            }

            @Override
            public void onFail(int httpStatusCode, String message) {

            }

            @Override
            public void onSuccess(int code, String message, CreateMeetingBean data) {
                onMeetingCreated(code, message, data);
            }
        });
    }

    /**
     * 挂断
     */
    public void hangup(String toMobile) {
        WLogUtils.d(TAG, "hangup -> params : " + toMobile);
        if (mEngine == null) {
            WLogUtils.d(TAG, "hangup -> mEngine is null");
            return;
        }
        // The engine is torn down before resetState drops the reference; after this, every
        // forwarding method hits its null check until the next successful join.
        mEngine.destroy();
        resetState();
    }

    /**
     * 取消
     */
    public void cancel(String fromMobile) {
        WLogUtils.d(TAG, "cancel -> params : " + fromMobile);
        if (mEngine == null) {
            WLogUtils.d(TAG, "cancel -> mEngine is null");
            return;
        }
        // Ends the same way as hangup, differing only in the engine call made before the reset.
        mEngine.cancel();
        resetState();
    }

    /**
     * 拒绝
     */
    public void refuse(String mobile) {
        WLogUtils.d(TAG, "refuse -> params : " + mobile);
        if (mEngine == null) {
            WLogUtils.d(TAG, "refuse -> mEngine is null");
            return;
        }
        // Stops the preview, then resetState drops the engine reference and the registered views
        // and callback.
        mEngine.stopPreview();
        resetState();
    }

    /**
     * 在通话过程中透传特定消息，信令中携带数据。
     *
     * @param content 消息内容
     */
    public void sendTransmitMessage(String content) {
        WLogUtils.d(TAG, "sendTransmitMessage -> content : " + content);
        // Messages sent while no engine exists are dropped, not queued.
        if (mEngine == null) {
            WLogUtils.d(TAG, "sendTransmitMessage -> mEngine is null");
            return;
        }
        mEngine.sendTransmitMessage(content);
    }

    /**
     * 设置WRTC 回调
     */
    public void setWRTCCallback(WRTCStatusCallback callback) {
        WLogUtils.d(TAG, "setWRTCCallback -> callback : " + callback);
        // The forwarder reads this field at delivery time, so replacing it mid-call redirects
        // later events; resetState sets it back to null.
        this.callback = callback;
    }

    public void setCameraEnable(boolean enabled) {
        WLogUtils.d(TAG, "setCameraEnable -> enabled : " + enabled);
        if (mEngine == null) {
            WLogUtils.d(TAG, "setCameraEnable -> mEngine is null");
            return;
        }
        mEngine.setCameraEnable(enabled);
    }

    public void onVideoEnabled(boolean enabled) {
        WLogUtils.d(TAG, "onVideoEnabled -> enabled : " + enabled);
        if (mEngine == null) {
            WLogUtils.d(TAG, "onVideoEnabled -> mEngine is null");
            return;
        }
        mEngine.onVideoEnabled(enabled);
    }

    public boolean onToggleMicMute() {
        WLogUtils.d(TAG, "onToggleMicMute -> ");
        // Returns false when no engine exists; otherwise it returns the engine's own result.
        if (mEngine == null) {
            WLogUtils.d(TAG, "onToggleMicMute -> mEngine is null");
            return false;
        }
        return mEngine.onToggleMicMute();
    }

    public boolean onToggleMicMode() {
        WLogUtils.d(TAG, "onToggleMicMode -> ");
        // Returns false when no engine exists; otherwise it returns the engine's own result.
        if (mEngine == null) {
            WLogUtils.d(TAG, "onToggleMicMode -> mEngine is null");
            return false;
        }
        return mEngine.onToggleMicMode();
    }

    public void switchCamera() {
        WLogUtils.d(TAG, "switchCamera -> ");
        if (mEngine == null) {
            WLogUtils.d(TAG, "switchCamera -> mEngine is null");
            return;
        }
        mEngine.switchCamera();
    }

    public void onResume() {
        WLogUtils.d(TAG, "onResume -> ");
        if (mEngine == null) {
            WLogUtils.d(TAG, "onResume -> mEngine is null");
            return;
        }
        mEngine.onResume();
    }

    public void onPause() {
        WLogUtils.d(TAG, "onPause -> ");
        if (mEngine == null) {
            WLogUtils.d(TAG, "onPause -> mEngine is null");
            return;
        }
        mEngine.onPause();
    }

    public void setLocalRendererMode(ZenveLorCanvas.RENDERMODE mode, ZenveLorCanvas.MIRRORMODE mirror) {
        WLogUtils.d(TAG, "setLocalRendererMode -> localMode : " + mode + ", mirrorMode : " + mirror);
        // Stored even with no engine so createEngineAndJoin can apply it later, and so
        // onRenderMode and onMirror can keep the half they do not change.
        localRenderMode = mode;
        localMirrorMode = mirror;
        if (mEngine != null) {
            mEngine.setLocalRendererMode(mode, mirror);
        }
    }

    public void setRemoteRendererMode(ZenveLorCanvas.RENDERMODE mode, ZenveLorCanvas.MIRRORMODE mirror) {
        WLogUtils.d(TAG, "setRemoteRendererMode -> remoteMode : " + mode + ", mirrorMode : " + mirror);
        // Stored for the same reasons as the local modes: later engine creation and the view
        // listener callbacks both read these fields.
        remoteRenderMode = mode;
        remoteMirrorMode = mirror;
        if (mEngine != null) {
            mEngine.setRemoteRendererMode(mode, mirror);
        }
    }

    @Override
    public void onMirror(boolean isLocalMirror, boolean enabledForLocal) {
        // Maps the flag to enabled or disabled mirror and keeps the stored render mode for that
        // side, which is null if none was ever set. For example, isLocalMirror true and
        // enabledForLocal false give setLocalRendererMode(localRenderMode,
        // VIDEO_MIRROR_MODE_DISABLED).
        ZenveLorCanvas.MIRRORMODE mirrorMode = enabledForLocal ? ZenveLorCanvas.MIRRORMODE.VIDEO_MIRROR_MODE_ENABLED : ZenveLorCanvas.MIRRORMODE.VIDEO_MIRROR_MODE_DISABLED;
        if(isLocalMirror){
            setLocalRendererMode(localRenderMode, mirrorMode);
        }else {
            setRemoteRendererMode(remoteRenderMode, mirrorMode);
        }
    }

    @Override
    public void onRenderMode(boolean isLocal, WRTCSurfaceView.RENDERMODE renderMode) {
        // FIT maps to RENDER_MODE_FIT and every other value falls back to RENDER_MODE_FILL; the
        // stored mirror mode for that side is kept unchanged.
        ZenveLorCanvas.RENDERMODE mode = ZenveLorCanvas.RENDERMODE.RENDER_MODE_FILL;
        if (renderMode == WRTCSurfaceView.RENDERMODE.FIT) {
            mode = ZenveLorCanvas.RENDERMODE.RENDER_MODE_FIT;
        }
        if(isLocal){
            setLocalRendererMode(mode, localMirrorMode);
        }else {
            setRemoteRendererMode(mode, remoteMirrorMode);
        }
    }

    public void setENV(UrlUtils.ENV env) {
        // UrlUtils is called statically, so the environment is not tied to this wrapper instance;
        // the domains read in createEngineAndJoin also come from UrlUtils.
        UrlUtils.setENV(env);
    }

    private void applyConfiguration(WRTCConfiguration configuration, CommonBean commonBean) {
        commonBean.setRTCAppid(configuration.getRtcAppId());
        commonBean.setImAppid(configuration.getImAppId());
        commonBean.setUserId(configuration.getUserId());
        commonBean.setSource(configuration.getSource());
        commonBean.setClientType(configuration.getClientType());
        commonBean.setImToken(configuration.getImToken());
        commonBean.setBiz(configuration.getBiz());
        commonBean.setCateId(configuration.getCateId());
        commonBean.setScene(configuration.getScene());
        commonBean.setRoomId(configuration.getRoomId());
        commonBean.setDeviceId(configuration.getDeviceId());
        // Role is "0" when the configuration has no room id (null or empty) and "1" when it names
        // one, e.g. roomId "abc" gives "1". joinRoom later overwrites the room id from the server
        // but not the role.
        if(TextUtils.isEmpty(commonBean.getRoomId())){
            commonBean.setRole("0");
        }else{
            commonBean.setRole("1");
        }
        commonBean.setRoomExt(configuration.getBsParam());
    }

    private void createEngineAndJoin(boolean isCaller, OnJoinRoomCallback joinRoomCallback, WRTCConfiguration configuration, CreateMeetingBean createMeetingBean) {
        // The engine type comes from the server's channel source, and the same source picks which
        // domain getter feeds setSdkParam.
        mEngine = RtcEngine.create(createMeetingBean.getData().getChannelSource());
        mEngine.setContext(mContext);
        if(Utils.isWrtcEngine(createMeetingBean.getData().getChannelSource())){
            mEngine.setSdkParam(UrlUtils.getWRTCDomain(), UrlUtils.getWssDomain());
        }else{
            mEngine.setSdkParam(UrlUtils.getDomain(), UrlUtils.getWssDomain());
        }
        mEngine.setWRTCReportURL(UrlUtils.getReporDomain());
        // Cached settings are applied before joinRoom so the engine starts with them.
        mEngine.setVideoResolution(videoWidth, videoHeight);
        mEngine.initVideoEnable(videoEnabled);
        // A fresh forwarder per engine; it reads the outer callback field on each event rather
        // than capturing it.
        mEngine.setWRTCCallback(new StatusCallbackForwarder());
        mEngine.setRTCAECModel(rtcAecModel);
        mEngine.setMeetingInfo(mCommonBean, createMeetingBean);
        // Views and render modes are bound only when both views were registered. If they were not,
        // a later initVideoRenderer binds the views because joined is already true, but render
        // modes then reach the engine only through later setLocalRendererMode or
        // setRemoteRendererMode calls.
        if (null != localView && null != remoteView) {
            mEngine.initVideoRenderer(localView, remoteView);
            mEngine.setLocalRendererMode(localRenderMode, localMirrorMode);
            mEngine.setRemoteRendererMode(remoteRenderMode, remoteMirrorMode);
        }
        mEngine.joinRoom(isCaller, joinRoomCallback, configuration);
        // Set as soon as the engine's joinRoom call returns, not when the room is actually
        // entered.
        joined = true;
    }

    /**
     * Inner class, so it reaches the outer callback field and resetState; its private constructor
     * limits creation to this wrapper. Events arriving while no callback is set are dropped.
     */
    public class StatusCallbackForwarder extends WRTCStatusCallback {
        private StatusCallbackForwarder() {
        }

        @Override
        public void onRoomStatus(int code, String msg) {
            // Forwarding happens before the reset, and the reset runs only inside this branch, so
            // with no callback registered the listed codes leave the engine reference in place.
            // For example, code 205 first reaches the app's onRoomStatus, then clears mEngine and
            // callback. Codes not listed are only forwarded.
            if (callback != null) {
                callback.onRoomStatus(code, msg);
                // these status codes end the call, so the wrapper state is reset
                switch (code) {
                    case 2003:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                    case 205:
                    case 206:
                    case 207:
                    case 208:
                    case 209:
                    case 210:
                        resetState();
                        break;
                }
            }
        }

        @Override
        public void onCallConnected(Constants.CALL_STATE callState) {
            if (callback != null) {
                callback.onCallConnected(callState);
            }
        }


        @Override
        public void didChangeVideoSize(WRTCSurfaceView view, int width, int height) {
            if (callback != null) {
                callback.didChangeVideoSize(view, width, height);
            }
        }

        @Override
        public void onNetworkAndFrameRateStats(int buildBitrate) {
            if (callback != null) {
                callback.onNetworkAndFrameRateStats(buildBitrate);
            }
        }

        @Override
        public void onAudioBitrateChanged(long txAudioBitrateBps, long rxAudioBitrateBps) {
            if (callback != null) {
                callback.onAudioBitrateChanged(txAudioBitrateBps, rxAudioBitrateBps);
            }
        }

        @Override
        public void onVideoBitrateChanged(long txAudioBitrateBps, long rxAudioBitrateBps) {
            if (callback != null) {
                callback.onVideoBitrateChanged(txAudioBitrateBps, rxAudioBitrateBps);
            }
        }

        @Override
        public void onAudioModeStatus(int mode) {
            if (callback != null) {
                callback.onAudioModeStatus(mode);
            }
        }

        @Override
        public void onAudioLevelChanged(int audiolevel, int maxAudiolevel) {
            if (callback != null) {
                callback.onAudioLevelChanged(audiolevel, maxAudiolevel);
            }
        }

        @Override
        public void onReceivedTransmitMessage(String message) {
            if (callback != null) {
                callback.onReceivedTransmitMessage(message);
            }
        }

        @Override
        public void onReceivedServerInfoMessage(String message) {
            if (callback != null) {
                callback.onReceivedServerInfoMessage(message);
            }
        }

        @Override
        public void onVideoFirstFrameRendered() {
            if (callback != null) {
                callback.onVideoFirstFrameRendered();
            }
        }
    }
}
