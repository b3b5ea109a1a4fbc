/*
 * Adapts the RtcEngine API onto the shared WRTCContext singleton, forwarding most calls straight
 * to it. Work that touches views (renderer setup, swapping and scaling or mirror modes) is routed
 * to the main thread through runOnMainThread. The class keeps the current local and remote views
 * and their render and mirror modes so they can be reapplied or swapped later. joinRoom reads the
 * room id from the bean stored by setMeetingInfo, so that call must come first; it then registers
 * user info, resets the room and joins with a parameter map built from the configuration. Status
 * events from the context are relayed to the caller's callback, with call states and renderer
 * types translated.
 */
package com.dortefen.wsrtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvelor.wbrtckit.boot.params.ZenveLorCanvas;
import com.dortefen.wrtc.api.OnEnterRoomCallback;
import com.dortefen.wrtc.api.WRTCContext;
import com.dortefen.wrtc.util.WRTCUtils;
import com.dortefen.wsrtc.RtcEngine;
import com.dortefen.wsrtc.api.OnJoinRoomCallback;
import com.dortefen.wsrtc.api.WRTCConfiguration;
import com.dortefen.wsrtc.api.WRTCStatusCallback;
import com.dortefen.wsrtc.api.WRTCSurfaceView;
import com.dortefen.wsrtc.network.CommonBean;
import com.dortefen.wsrtc.network.CreateMeetingBean;
import com.dortefen.wsrtc.util.Constants;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.wrtc.RendererCommon;
import org.wrtc.SurfaceViewRenderer;

/**
 * RtcEngine engine implement
 */
public class WRTCEngineImpl extends RtcEngine {

    /**
     * Singleton taken in the constructor; every forwarding method goes through this one instance.
     */
    private WRTCContext rtcContext;
    /**
     * Bound to the main looper whatever thread builds the engine; runOnMainThread posts here when
     * called from another thread.
     */
    private Handler mainHandler;

    /**
     * Set only inside main-thread runnables by initVideoRenderer and changeRender; the mode
     * setters do nothing while the matching view is null.
     */
    private WRTCSurfaceView localView;
    private WRTCSurfaceView remoteView;

    /**
     * Last applied modes, starting as mirror off and fill. changeRender reapplies them to new
     * views and switchRender swaps them between local and remote.
     */
    private ZenveLorCanvas.MIRRORMODE localMirrorMode = ZenveLorCanvas.MIRRORMODE.VIDEO_MIRROR_MODE_DISABLED;
    private ZenveLorCanvas.MIRRORMODE remoteMirrorMode = ZenveLorCanvas.MIRRORMODE.VIDEO_MIRROR_MODE_DISABLED;
    private ZenveLorCanvas.RENDERMODE localRenderMode = ZenveLorCanvas.RENDERMODE.RENDER_MODE_FILL;
    private ZenveLorCanvas.RENDERMODE remoteRenderMode = ZenveLorCanvas.RENDERMODE.RENDER_MODE_FILL;

    /**
     * Stored by setMeetingInfo; joinRoom calls meetingBean.getData() for the room id, so joinRoom
     * before setMeetingInfo throws a NullPointerException.
     */
    private CommonBean mCommonBean;
    private CreateMeetingBean meetingBean;

    public WRTCEngineImpl() {
        rtcContext = WRTCContext.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setMeetingInfo(CommonBean commonBean, CreateMeetingBean meetingBean) {
        this.mCommonBean = commonBean;
        this.meetingBean = meetingBean;
    }

    @Override
    public void setRTCAECModel(String aecModel) {
        rtcContext.setRTCAECModel(aecModel);
    }

    @Override
    public void setCameraEnable(boolean enable) {
        rtcContext.setCameraEnable(enable);
    }

    @Override
    public void initVideoEnable(boolean enable) {
        rtcContext.initVideoEnable(enable);
    }

    @Override
    public void initVideoRenderer(final WRTCSurfaceView local, final WRTCSurfaceView remote) {
        // Runs inline on the main thread, otherwise it is posted, so the view fields may still be
        // unset when this method returns.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                localView = local;
                remoteView = remote;

                rtcContext.initVideoRenderer(localView, remoteView);

                // Re-run each renderer's EGL surface creation on its render thread
                runEglSurfaceCreation(localView);
                // Each call is independent: a reflection failure on one view is caught inside
                // runEglSurfaceCreation and does not stop the other.
                runEglSurfaceCreation(remoteView);
            }
        });
    }

    @Override
    public void setContext(Context context) {
        // Passes the application context, so the static setting is not tied to the lifetime of
        // whatever component the caller handed in.
        WRTCContext.setContext(context.getApplicationContext());
    }

    @Override
    public void enableLog(boolean enable) {
        rtcContext.enableLog(enable);
    }

    @Override
    public void setVideoResolution(int width, int height) {
        rtcContext.setVideoResolution(width, height);
    }

    @Override
    public void setWRTCReportURL(String reportUrl) {
        WRTCContext.setWRTCReportURL(reportUrl);
    }

    @Override
    public void setSdkParam(String wsUrl, String key) {
        WRTCContext.setWRTCServeURL(wsUrl);
    }

    @Override
    public void onVideoEnabled(boolean enable) {
        rtcContext.onVideoEnabled(enable);
    }

    @Override
    public void onResume() {
        rtcContext.onResume();
    }

    @Override
    public void onPause() {
        rtcContext.onPause();
    }

    @Override
    public void joinRoom(final boolean enableOnConnected, final OnJoinRoomCallback errorCallback, WRTCConfiguration configuration) {
        // User info is registered statically before the room is reset and joined, so the join runs
        // with this configuration's identity.
        initUserInfo(configuration);

        rtcContext.resetRoomWith(meetingBean.getData().getRoomId());

        // The wrapper callback tolerates a null errorCallback; then the join outcome is not
        // reported, though the post-connect enabling below still runs.
        rtcContext.joinToRoom(enableOnConnected, new OnEnterRoomCallback() {

            @Override
            public void onConnectedRoom() {
                if (null != errorCallback) {
                    errorCallback.onJoinRoomSuccess(meetingBean.getData().getRoomId());
                }

                // Runs after the caller hears of success, so post-connect features are enabled
                // only once the room is connected and the caller has been told.
                if (enableOnConnected) {
                    enableOnConnectedToRoomInternal();
                }
            }

            @Override
            public void onJoinToRoomError(int errorCode, String errorMsg) {
                if (null != errorCallback) {
                    errorCallback.onJoinRoomFail(errorCode, errorMsg);
                }
            }
        }, buildJoinParams(configuration));

    }

    /**
     * Shared by joinRoom, startPreview and leaveRoom as the step that follows a connect or accept.
     */
    public void enableOnConnectedToRoomInternal() {
        rtcContext.enableOnConnectedToRoomInternal();
    }

    @Override
    public void sendTransmitMessage(String message) {
        rtcContext.sendTransmitMessage(message);
    }

    @Override
    public void switchCamera() {
        rtcContext.switchCamera();
    }

    @Override
    public void switchRender() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                rtcContext.switchRender();

                // Captured before the local setter overwrites the fields: on the main thread
                // setLocalRendererMode runs inline and stores the remote values at once. Example:
                // local FIT with mirror on and remote FILL with mirror off ends as local FILL/off
                // and remote FIT/on. If localView is null, nothing is stored and the swap is only
                // partial.
                final ZenveLorCanvas.RENDERMODE changeLocalRenderMode = localRenderMode;
                final ZenveLorCanvas.MIRRORMODE changeLocalMirrorMode = localMirrorMode;

                setLocalRendererMode(remoteRenderMode, remoteMirrorMode);
                setRemoteRendererMode(changeLocalRenderMode, changeLocalMirrorMode);
            }
        });
    }

    @Override
    public void cancel() {
        rtcContext.cancel("");
    }

    @Override
    public void startPreview() {
        // Accepts with an empty argument, then runs the same enabling step joinRoom uses when
        // enableOnConnected is true.
        rtcContext.accept("");
        enableOnConnectedToRoomInternal();
    }

    @Override
    public void stopPreview() {
        rtcContext.refuse("");
    }

    @Override
    public void leaveRoom() {
        // Sends audioAccept with an empty argument, followed by the same enabling step as
        // startPreview.
        rtcContext.audioAccept("");
        enableOnConnectedToRoomInternal();
    }

    @Override
    public void destroy() {
        rtcContext.hangup("");
    }

    @Override
    public boolean onToggleMicMode() {
        return rtcContext.onToggleMicMode();
    }

    @Override
    public boolean onToggleMicMute() {
        return rtcContext.onToggleMicMute();
    }

    @Override
    public void setWRTCCallback(final WRTCStatusCallback statusCallback) {

        // A null callback returns before registering anything, so the context's current callback
        // is not replaced.
        if (null == statusCallback) {
            return;
        }

        // Adapter that forwards each context event to the caller's callback, converting library
        // types into this package's types where they differ.
        rtcContext.setWRTCCallback(new WRTCContext.WRTCStatusCallback() {
            @Override
            public void onAudioLevelChanged(int audioLevel, int audioRemoteLevel) {
                statusCallback.onAudioLevelChanged(audioLevel, audioRemoteLevel);
            }

            @Override
            public void onVideoBitrateChanged(long videoSend, long videoRecv) {
                statusCallback.onVideoBitrateChanged(videoSend, videoRecv);
            }

            @Override
            public void onAudioBitrateChanged(long audioBitrate, long audioRecord) {
                statusCallback.onAudioBitrateChanged(audioBitrate, audioRecord);
            }

            @Override
            public void onReceivedServerInfoMessage(String msg) {
                statusCallback.onReceivedServerInfoMessage(msg);
            }

            @Override
            public void onReceivedTransmitMessage(String msg) {
                statusCallback.onReceivedTransmitMessage(msg);
            }

            @Override
            public void onCallConnected(WRTCUtils.CALL_STATE callState) {
                // Only these two states are forwarded; any other call state is dropped without
                // notifying the caller.
                if (callState == WRTCUtils.CALL_STATE.WRTC_CALL_STATE_RINGTONE) {
                    statusCallback.onCallConnected(Constants.CALL_STATE.WRTC_CALL_STATE_RINGTONE);
                } else if (callState == WRTCUtils.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION) {
                    statusCallback.onCallConnected(Constants.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION);
                }
            }

            @Override
            public void onVideoFirstFrameRendered() {
                statusCallback.onVideoFirstFrameRendered();
            }

            @Override
            public void onNetworkAndFrameRateStats(int level) {
                statusCallback.onNetworkAndFrameRateStats(level);
            }

            @Override
            public void didChangeVideoSize(SurfaceViewRenderer renderer, int width, int height) {
                // Size changes are reported only for renderers that are WRTCSurfaceView instances;
                // others are ignored.
                if (renderer instanceof WRTCSurfaceView) {
                    statusCallback.didChangeVideoSize((WRTCSurfaceView) renderer, width, height);
                }
            }

            @Override
            public void onAudioModeStatus(int status) {
                statusCallback.onAudioModeStatus(status);
            }

            @Override
            public void onRoomStatus(int status, String msg) {
                statusCallback.onRoomStatus(status, msg);
            }
        });
    }

    @Override
    public void setLocalRendererMode(final ZenveLorCanvas.RENDERMODE renderMode, final ZenveLorCanvas.MIRRORMODE mirrorMode) {
        new StringBuilder().append("setLocalRendererMode -> localMode : ").append(renderMode).append(", mirrorMode : ")
                .append(mirrorMode);
        // The null check and the field writes happen inside the runnable, so the view present when
        // it runs decides the outcome, not the one present at call time.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // With no local view the arguments are discarded, not remembered, so a later
                // changeRender reapplies the older stored modes.
                if (null == localView) {
                    return;
                }

                // A null argument keeps the stored mode. For example, (null, ENABLED) leaves FILL
                // in place and only turns mirroring on.
                if (null != renderMode) {
                    localRenderMode = renderMode;
                }
                // Only FIT maps to aspect-fit scaling; FILL and any other value give aspect fill.
                if (localRenderMode == ZenveLorCanvas.RENDERMODE.RENDER_MODE_FIT) {
                    localView.setScalingType2(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                } else {
                    localView.setScalingType2(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                }

                if (null != mirrorMode) {
                    localMirrorMode = mirrorMode;
                }
                // Mirroring is on only for exactly ENABLED; DISABLED or any other value turns it
                // off.
                boolean isMirror = localMirrorMode == ZenveLorCanvas.MIRRORMODE.VIDEO_MIRROR_MODE_ENABLED;
                localView.setMirror2(isMirror);
            }
        });
    }

    @Override
    public void setRemoteRendererMode(final ZenveLorCanvas.RENDERMODE renderMode, final ZenveLorCanvas.MIRRORMODE mirrorMode) {
        new StringBuilder().append("setRemoteRendererMode -> remoteMode : ").append(renderMode).append(", mirrorMode : ")
                .append(mirrorMode);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == remoteView) {
                    return;
                }

                if (null != renderMode) {
                    remoteRenderMode = renderMode;
                }
                // Same mapping as the local setter: FIT gives aspect fit, everything else aspect
                // fill.
                if (remoteRenderMode == ZenveLorCanvas.RENDERMODE.RENDER_MODE_FIT) {
                    remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
                } else {
                    remoteView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                }

                if (null != mirrorMode) {
                    remoteMirrorMode = mirrorMode;
                }
                // Mirroring is on only when the stored remote mode is ENABLED.
                boolean isMirror = remoteMirrorMode == ZenveLorCanvas.MIRRORMODE.VIDEO_MIRROR_MODE_ENABLED;
                remoteView.setMirror2(isMirror);
            }
        });
    }

    @Override
    public void changeRender(final WRTCSurfaceView local, final WRTCSurfaceView remote) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Views are replaced first, so the two setters below apply the stored modes to the
                // new views. On the main thread they run inline before the context switches
                // rendering.
                localView = local;
                remoteView = remote;

                setLocalRendererMode(localRenderMode, localMirrorMode);
                setRemoteRendererMode(remoteRenderMode, remoteMirrorMode);

                rtcContext.changeRender(localView, remoteView);
            }
        });
    }

    private boolean isMainThread() {
        // A thread without a looper gets null here and counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void runOnMainThread(Runnable r) {
        if (isMainThread()) {
            // On the main thread the work runs synchronously; from any other thread it is queued
            // and runs later in posting order.
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Uses reflection to reach the private eglRenderer of the renderer's superclass, read its
     * eglSurfaceCreationRunnable and hand it to its runOnRenderThread. Any exception, including a
     * NullPointerException from a null renderer, is caught and printed, so initVideoRenderer
     * carries on.
     */
    private void runEglSurfaceCreation(SurfaceViewRenderer renderer) {
        try {
            // Looks only one level up from the runtime class: a deeper subclass would not find the
            // field, and the resulting NoSuchFieldException falls into the catch.
            Field privateEglSurfaceCreationRunnableField = renderer.getClass().getSuperclass().getDeclaredField("eglRenderer");
            privateEglSurfaceCreationRunnableField.setAccessible(true);
            Object eglRenderer = privateEglSurfaceCreationRunnableField.get(renderer);

            Class eglRendererClz = eglRenderer.getClass();
            Field eglSurfaceCreationRunnableField = eglRendererClz.getDeclaredField("eglSurfaceCreationRunnable");
            eglSurfaceCreationRunnableField.setAccessible(true);
            Object eglSurfaceCreationRunnable = eglSurfaceCreationRunnableField.get(eglRenderer);

            Method runOnRenderThread = eglRendererClz.getDeclaredMethod("runOnRenderThread", Runnable.class);
            runOnRenderThread.setAccessible(true);
            // The runnable is queued on the renderer's own render thread rather than run here on
            // the main thread.
            runOnRenderThread.invoke(eglRenderer, eglSurfaceCreationRunnable);
        } catch (Exception e) {
            new StringBuilder().append("initVideoRenderer -> e : ").append(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds seven entries, the identity keys plus bs_para. HashMap accepts null values, so
     * configuration getters that return null pass through as null entries.
     */
    private Map<String, String> buildJoinParams(WRTCConfiguration configuration) {
        Map<String, String> joinParams = new HashMap<>();
        joinParams.put("rtc_appid", configuration.getRtcAppId());
        joinParams.put("im_appid", configuration.getImAppId());
        joinParams.put("userid", configuration.getUserId());
        joinParams.put("source", configuration.getSource());
        joinParams.put("client_type", configuration.getClientType());
        joinParams.put("im_token", configuration.getImToken());

        joinParams.put("bs_para", configuration.getBsParam());
        return joinParams;
    }

    /**
     * Holds seven entries: the join identity keys without bs_para, plus deviceid. They are handed
     * to the static initializer before the room is reset.
     */
    private void initUserInfo(WRTCConfiguration configuration) {
        Map<String, String> builder = new HashMap<>();
        builder.put("im_appid", configuration.getImAppId());
        builder.put("client_type", configuration.getClientType());
        builder.put("im_token", configuration.getImToken());
        builder.put("userid", configuration.getUserId());
        builder.put("source", configuration.getSource());
        builder.put("deviceid", configuration.getDeviceId());
        builder.put("rtc_appid", configuration.getRtcAppId());

        WRTCContext.initWithUserInfo(builder);
    }

}
