package com.dortefen.wsrtc.api;

import android.content.Context;

import com.zenvelor.wbrtckit.boot.params.ZenveLorCanvas;
import com.dortefen.wsrtc.WRTCWrapper;
import com.dortefen.wsrtc.util.UrlUtils;

/**
 * Process-wide entry point. Every call is forwarded unchanged to the single WRTCWrapper created
 * with this instance.
 */
public class WRTCContext {
    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a partly built instance.
     */
    private static volatile WRTCContext instance;
    private WRTCWrapper mWRTCWrapper;
    private Context mContext;

    private WRTCContext() {
        mWRTCWrapper = new WRTCWrapper();
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WRTCContext getInstance() {
        if (instance == null) {
            synchronized (WRTCContext.class) {
                if (instance == null) {
                    instance = new WRTCContext();
                }
            }
        }
        return instance;
    }

    /**
     * set the base context for this App.
     */
    public void setContext(Context context) {
        // The context is kept here as well as handed to the wrapper. Set it before other calls
        // that may need it.
        this.mContext = context;
        mWRTCWrapper.setContext(mContext);
    }

    public void setWRTCCallback(WRTCStatusCallback wrtcCallback) {
        mWRTCWrapper.setWRTCCallback(wrtcCallback);
    }

    /**
     * Selects the server environment.
     */
    public void setEnv(UrlUtils.ENV env) {
        mWRTCWrapper.setENV(env);
    }

    /**
     * Enables or disables the camera.
     */
    public void setCameraEnable(boolean enable) {
        mWRTCWrapper.setCameraEnable(enable);
    }

    /**
     * Switches between the cameras.
     */
    public void switchCamera() {
        mWRTCWrapper.switchCamera();
    }

    /**
     * Swaps the local and remote preview screens.
     */
    public void switchRender() {
        mWRTCWrapper.switchRender();
    }

    /**
     * Turn on or off video.
     *
     * @param enable true：turn on，false：turn off
     */
    public void onVideoEnabled(boolean enable) {
        mWRTCWrapper.onVideoEnabled(enable);
    }

    /**
     * Binds the local and remote renderers created by createSurfaceViewRender.
     */
    public void initVideoRenderer(WRTCSurfaceView localRender, WRTCSurfaceView remoteRender) {
        // Arguments are passed through without a null check here.
        mWRTCWrapper.initVideoRenderer(localRender, remoteRender);
    }

    /**
     * @param enable true：support video，false：only audio
     */
    public void initVideoEnable(boolean enable) {
        mWRTCWrapper.initVideoEnable(enable);
    }

    /**
     * allow application to add the instance of SurfaceRenderer
     *
     * @param context Context will be used to create SurfaceRenderer
     * @return SurfaceRenderer
     */
    public WRTCSurfaceView createSurfaceViewRender(Context context) {
        return mWRTCWrapper.createSurfaceViewRender(context);
    }

    /**
     * swap the displays of two renderers.
     */
    public void changeRender(WRTCSurfaceView localHolder, WRTCSurfaceView remoteHolder) {
        mWRTCWrapper.changeRender(localHolder, remoteHolder);
    }

    /**
     * Joins the call room.
     */
    public void joinRoom(boolean isRecvOnly, OnJoinRoomCallback callback, WRTCConfiguration configuration) {
        // isRecvOnly, the callback and the configuration are all forwarded as given. Any result is
        // reported through the callback.
        mWRTCWrapper.joinRoom(isRecvOnly, callback, configuration);
    }

    /**
     * Toggles the microphone mute state.
     */
    public boolean onToggleMicMute() {
       // The returned state comes directly from the wrapper.
       return mWRTCWrapper.onToggleMicMute();
    }

    /**
     * Mic mode switch
     */
    public boolean onToggleMicMode() {
        return mWRTCWrapper.onToggleMicMode();
    }

    /**
     * Call onPause when activity is onPause()
     */
    public void onPause() {
        mWRTCWrapper.onPause();
    }

    /**
     * Call onResume when activity is onResume()
     */
    public void onResume() {
        mWRTCWrapper.onResume();
    }


    /**
     * roomidType is passed through unchanged. The same applies to the other call-control methods
     * below.
     */
    public void accept(String roomidType) {
        mWRTCWrapper.accept(roomidType);
    }

    public void audioAccept(String roomidType) {
        mWRTCWrapper.audioAccept(roomidType);
    }

    public void cancel(String roomidType) {
        mWRTCWrapper.cancel(roomidType);
    }

    public void refuse(String roomidType) {
        mWRTCWrapper.refuse(roomidType);
    }

    public void hangup(String roomidType) {
        mWRTCWrapper.hangup(roomidType);
    }

    public void busy(String roomidType) {
        mWRTCWrapper.busy(roomidType);
    }

    /**
     * Still forwarded despite the deprecation.
     */
    @Deprecated
    public void setRTCAECModel(String phoneModel) {
        mWRTCWrapper.setRTCAECModel(phoneModel);
    }

    public void setVideoResolution(int width, int height) {
        mWRTCWrapper.setVideoResolution(width, height);
    }

    @Deprecated
    public void enableLog(boolean enable) {
        mWRTCWrapper.enableLog(enable);
    }

    public void setRemoteRendererMode(ZenveLorCanvas.RENDERMODE renderMode,
                                      ZenveLorCanvas.MIRRORMODE mirrorMode) {
        mWRTCWrapper.setRemoteRendererMode(renderMode, mirrorMode);
    }

    public void setLocalRendererMode(ZenveLorCanvas.RENDERMODE renderMode,
                                     ZenveLorCanvas.MIRRORMODE mirrorMode) {
        mWRTCWrapper.setLocalRendererMode(renderMode, mirrorMode);
    }

    /**
     * Send a transparent message, which users need to ensure to be a legal JSON string.
     */
    public void sendTransmitMessage(String jsonMessage) {
        // No JSON check is made here. The string reaches the wrapper exactly as passed.
        mWRTCWrapper.sendTransmitMessage(jsonMessage);
    }


    /**
     * Hard-coded literal. Must match clientInnerVersion set in ReportManager.
     */
    public String version() {
        return "1.2.1.0";
    }


}
