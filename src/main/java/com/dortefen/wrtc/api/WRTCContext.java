/*
 * Gives the app one process-wide entry point for a call session. The static methods push global
 * settings into WRTCSession, WrtcConfig, ReportUrls, AppLogger and CodecSettings: the application
 * context, user session parameters, server URL, report base URL and codec quality scaling. These
 * settings do not depend on an instance existing. The single lazily created instance forwards
 * call, media, renderer and callback operations to one WRTCSession built in its constructor. Apart
 * from joinRoom resetting the room id, the order of these calls is not enforced here. Only busy
 * works outside that shared session.
 */
package com.dortefen.wrtc.api;

import android.content.Context;

import com.dortefen.wrtc.WRTCSession;
import com.dortefen.wrtc.util.WRTCUtils;
import com.dortefen.wrtc.util.WrtcConfig;
import com.dortefen.wrtc.util.AppLogger;

import java.util.Map;

import org.wrtc.CodecSettings;
import org.wrtc.SurfaceViewRenderer;
import report2.ReportUrls;

public class WRTCContext {
    private static final String TAG = "WRTCContext";
    /**
     * The one session that every instance method forwards to. It is created once in the private
     * constructor and is not reassigned in this class, so its room id, renderers and callback
     * persist across calls on the singleton.
     */
    private WRTCSession mWRTCSession;
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object rather than a partly published reference.
     */
    private static volatile WRTCContext instance ;
    //连接回调
    private WRTCStatusCallback mWRTCCallback ;

    private WRTCContext (){
        mWRTCSession = new WRTCSession();
    }

    /**
     * Static and global: the flag goes straight to CodecSettings and affects encoding regardless
     * of whether the singleton exists.
     */
    public static void enableQualityScaler(boolean value) {
        CodecSettings.enableQualityScaler(value);
    }

    public static WRTCContext getInstance(){
        // Double-checked locking. The outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from each building a WRTCSession.
        if(instance == null) {
            synchronized (WRTCContext.class){
                if(instance == null) {
                    instance = new WRTCContext();
                }
            }
        }

        return instance;
    }

    public static String version() {
        return "1.3.9.1";
    }

    /**
     *
     * @param context 一般传入application的context
     */
    public static void setContext(Context context){
        AppLogger.debug(TAG,"setContext() , context = [" + context + "]");
        // Initialises WRTCSession at class level, so it can run before getInstance and is not tied
        // to the singleton's session object.
        WRTCSession.init(context);
    }

    /**
     *
     * @param userInfo 用户自定义信息
     */
    public static void initWithUserInfo(Map<String, String> userInfo){
        // The map is handed to a static WRTCSession setter, so it applies process-wide rather than
        // to this instance's session only.
        WRTCSession.setSessionParams(userInfo);
    }

    /**
     * 设置WRTC服务url
     * @param url 传入的url规范
     */
    public static void setWRTCServeURL(String url){
        AppLogger.debug(TAG,"setWRTCServeURL() , url = [" + url + "]");
        WrtcConfig.setServerUrl(url);
    }

    /**
     * 获取WRTC服务url
     * @return 返回当前服务的url值
     */
    public static String getWRTCServeURL(){
        AppLogger.debug(TAG,"getWRTCServeURL()");
        return WrtcConfig.getServerUrl();
    }

    /**
     * 设置WRTC数据上报域名
     * @param url 上报信息的域名
     */
    public static void setWRTCReportURL(String url){
        AppLogger.debug(TAG,"setWRTCReportURL() , url = [" + url + "]");
        ReportUrls.setBaseUrl(url);
    }

    /**
     * 需调用 joinRoom 触发主被叫 再通过原方法组呼
     * @param isCaller 是否是主叫
     * @param mListener 回调
     */
    public void joinRoom(boolean isCaller, OnJoinRoomCallback mListener, Map<String, String> sessionInfo) {
        AppLogger.debug(TAG,"joinRoom() , isCaller = [" + isCaller + "]");
        // A caller clears the room id with null before joining, so an id left over from an earlier
        // call or from resetRoomWith is not reused. A callee keeps the id set by resetRoomWith.
        // This reset must run before joinToRoom.
        if (isCaller){
            // 主叫的话重置roomId
            WRTCContext.getInstance().resetRoomWith(null);
        }
        mWRTCSession.joinToRoom(isCaller, mListener, sessionInfo);
    }

    /**
     * 设置自定义的房间号
     * @param roomId 房间号
     */
    public void resetRoomWith(String roomId){
        AppLogger.debug(TAG,"resetRoomWith() , roomId = [" + roomId + "]");
        mWRTCSession.setRoomId(roomId);
    }

    /**
     * 请求房间信息
     */
    @Deprecated
    public void requestRoomInfo(OnRequestRoomCallback mListener){
        AppLogger.debug(TAG,"requestRoomInfo()");
        mWRTCSession.requestRoomInfo(mListener);
    }

    /**
     * 启用内部的连接房间回调
     */
    public void enableOnConnectedToRoomInternal(){
        // The Throwable is created only to capture the caller's stack for the log; nothing is
        // thrown.
        AppLogger.debug(TAG,"enableOnConnectedToRoomInternal() , Stack = [" + AppLogger.stackTraceToString(new Throwable()) + "]");
        mWRTCSession.onConnectedToRoomInternal();
    }

    public void setWRTCCallback(WRTCStatusCallback callback){
        AppLogger.debug(TAG,"setWRTCCallback() , callback = [" + callback + "]");
        // The field is kept alongside the session's copy. hangup later nulls only this field and
        // does not call setStatusCallback, so the session's reference is not changed from here.
        mWRTCCallback = callback;
        mWRTCSession.setStatusCallback(mWRTCCallback);
    }

    /**
     * 视频传输过程中报告状态
     * @param enable 是否 开启自动获取数据
     */
    public void enableDataStats(boolean enable){
        if (mWRTCSession != null) {
            // Only toggles automatic stats collection; the stats themselves arrive through the
            // status callback's bitrate and network methods.
            mWRTCSession.setAutoRenew(enable);
        }
    }

    /**
     *
     * @param enable 是否是有logger
     */
    public void enableLog(boolean enable){
        // Sets a global AppLogger switch that governs every AppLogger.debug call in this class,
        // including the stack-trace logging.
        AppLogger.setLogEnabled(enable);
    }

    /**
     *
     * @param localViewRender 本地摄像头view
     * @param remoteViewRender 远程的摄像头view
     */
    public void initVideoRenderer(SurfaceViewRenderer localViewRender, SurfaceViewRenderer
            remoteViewRender) {
        AppLogger.debug(TAG,"initVideoRenderer()");
        mWRTCSession.initRenderers(localViewRender, remoteViewRender);
    }

    /**
     * 替换视频渲染view
     * @param localViewRender 替换的本地摄像头view
     * @param remoteViewRender 替换的远程的摄像头view
     */
    public void changeRender(SurfaceViewRenderer localViewRender, SurfaceViewRenderer
            remoteViewRender) {
        AppLogger.debug(TAG,"changeRender()");
        mWRTCSession.resetRenderers(localViewRender,remoteViewRender);
    }

    /**
     * 切换视频流View
     */
    public void switchRender(){
        AppLogger.debug(TAG,"switchRender()");
        // Reads the session's current renderer fields and passes them to resetRenderers in reverse
        // order: the remote renderer goes in the local slot and the local renderer in the remote
        // slot.
        mWRTCSession.resetRenderers(mWRTCSession.remoteRenderer, mWRTCSession.localRenderer);
    }

    /**
     * 开启通话
     */
    public void accept(String info) {
        // Logs the caller's stack along with the info string so the code path that accepted the
        // call can be traced.
        AppLogger.debug(TAG,"accept() , params = [" + info + "], Stack = [" + AppLogger.stackTraceToString(new Throwable()) + "]");
        mWRTCSession.acceptCall(info);
    }

    /**
     *
     * @param info 信息
     */
    public void audioAccept(String info) {
        AppLogger.debug(TAG,"audioAccept() , params = [" + info + "], Stack = [" + AppLogger.stackTraceToString(new Throwable()) + "]");
        mWRTCSession.audioAccept(info);
    }

    public void onVideoEnabled(boolean enable) {
        mWRTCSession.setVideoEnabled(enable);
    }

    /**
     * 切换免提与扬声器
     */
    public boolean onToggleMicMode() {
        // Returns whatever toggleSpeaker reports after the switch; this class keeps no speaker
        // state of its own.
        return mWRTCSession.toggleSpeaker();
    }

    /**
     *
     * @return 麦克的状态 true 是开麦,false是 闭麦
     */
    public boolean onToggleMicMute() {
        return mWRTCSession.toggleMicMute();
    }

    /**
     *
     * @param selectLevel 音频的输出等级
     * @return 是否修改成功
     */
    public boolean inputKeypadNumber(int selectLevel){
       // Forwards the level unchanged and returns the session's success flag; no range check
       // happens here.
       return mWRTCSession.setOutputVolume(selectLevel);
    }

    public void cancel(String info) {
        AppLogger.debug(TAG,"cancel() , params = [" + info + "], Stack = [" + AppLogger.stackTraceToString(new Throwable()) + "]");
        mWRTCSession.cancelCall(info);
    }

    public void refuse(String info) {
        AppLogger.debug(TAG,"refuse() , params = [" + info + "], Stack = [" + AppLogger.stackTraceToString(new Throwable()) +
                "]");
        mWRTCSession.refuseCall(info);
    }

    public void hangup(String info) {
        AppLogger.debug(TAG,"hangup() , params = [" + info + "], Stack = [" + AppLogger.stackTraceToString(new Throwable()) + "]");
        mWRTCSession.hangUp(info);
        // Dropped after hangUp so the facade no longer holds the app's callback object once the
        // call ends.
        mWRTCCallback = null;
    }

    public void setVideoResolution(int width,int height){
        AppLogger.debug(TAG,"setVideoResolution() , width = [" + width + "], height = [" + height + "]");
        mWRTCSession.setVideoSize(width,height);
    }

    public void initVideoEnable(boolean enable){
        mWRTCSession.setInitialVideoEnabled(enable);
    }

    public void setCameraEnable(boolean enable){
        mWRTCSession.setCameraEnable(enable);
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        mWRTCSession.switchCamera();
    }

    public void onResume() {
        mWRTCSession.resume();
    }

    public void onPause() {
        mWRTCSession.pause();
    }

    /**
     * 发送传输信息
     *
     * @param message 需要借助后台服务器传输的消息
     */
    public void sendTransmitMessage(String message){
        mWRTCSession.sendTransmitMessage(message);
    }

    /**
     * 主动上报consult事件
     * @param roomId 房间号
     * @param info 事件信息
     * @param messageAddon 业务附加消息
     */
    public void busy(String roomId, Map<String, String> info, String messageAddon){
        AppLogger.debug(TAG,"busy() , room = [" + roomId + "], addon = [" + messageAddon + "]");
        // Works on a fresh WRTCSession rather than mWRTCSession, so the current call's room id,
        // renderers and status callback are untouched. The temporary session gets the given room
        // id, has its room info locked, and enters as a non-caller.
        WRTCSession tmpSession = new WRTCSession();
        tmpSession.setRoomId(roomId,true);
        tmpSession.setRoomInfoLocked(true);
        tmpSession.joinToEnterRoom(false, new OnEnterRoomCallback() {
            @Override
            public void onConnectedRoom() {
                // The busy notice is sent only once the temporary session reports it has connected
                // to the room, carrying the business add-on text.
                tmpSession.notifyBusy(messageAddon);
            }

            @Override
            public void onJoinToRoomError(int code, String description) {

            }
        }, info);
    }

    @Deprecated
    public void joinToRoom(boolean isCaller, OnEnterRoomCallback mListener, Map<String, String> sessionInfo) {
        AppLogger.debug(TAG,"joinToRoom() , isCaller = [" + isCaller + "]");
        // Unlike joinRoom, this path does not clear the room id for a caller, so any id set
        // earlier by resetRoomWith is passed through as is.
        mWRTCSession.joinToEnterRoom(isCaller, mListener, sessionInfo);
    }

    public void setLoggingListener(OnLoggingCallback callback) {
        AppLogger.debug(TAG,"setLoggingListener()");
        mWRTCSession.setLoggingCallback(callback);
    }

    public void setRTCAECModel(String aecModel) {
        mWRTCSession.setAecDeviceList(aecModel);
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        AppLogger.debug(TAG,"setDisableBuiltInAEC() , disable = [" + disableBuiltInAEC + "]");
        mWRTCSession.setDisableBuiltInAec(disableBuiltInAEC);
    }

    /**
     * Events the session delivers to the app. The implementation is registered through
     * setWRTCCallback and handed to WRTCSession.setStatusCallback.
     */
    public interface WRTCStatusCallback {
        void didChangeVideoSize(SurfaceViewRenderer renderer, int width, int height);

        void onCallConnected(WRTCUtils.CALL_STATE call_state);

        void onAudioLevelChanged(int audioLevel, int audioLevelMax);

        void onVideoFirstFrameRendered();

        void onVideoBitrateChanged(long streamId, long bitrate);

        void onAudioBitrateChanged(long streamId, long bitrate);

        void onRoomStatus(int status, String message);

        void onReceivedServerInfoMessage(String message);

        void onReceivedTransmitMessage(String message);

        void onAudioModeStatus(int mode);

        void onNetworkAndFrameRateStats(int networkInfo);
    }

}
