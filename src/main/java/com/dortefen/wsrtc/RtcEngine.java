/*
 * Common base for the call engines. The static create factory picks a concrete engine from a
 * source type, and callers then drive preview, rendering, camera, microphone, room and lifecycle
 * operations through this type without knowing which engine runs them. Most operations are
 * abstract. A few optional ones do nothing by default, and meeting data sits in protected fields
 * for subclasses to read.
 */
package com.dortefen.wsrtc;

import android.content.Context;

import com.zenvelor.wbrtckit.boot.params.ZenveLorCanvas;
import com.dortefen.wsrtc.api.OnJoinRoomCallback;
import com.dortefen.wsrtc.api.WRTCConfiguration;
import com.dortefen.wsrtc.api.WRTCStatusCallback;
import com.dortefen.wsrtc.api.WRTCSurfaceView;
import com.dortefen.wsrtc.engine.WRTCEngineImpl;
import com.dortefen.wsrtc.session.WRTCSession;
import com.dortefen.wsrtc.network.CommonBean;
import com.dortefen.wsrtc.network.CreateMeetingBean;
import com.dortefen.wsrtc.util.Utils;

/**
 * 功能描述:抽象层,用来实现多引擎的切换
 */

public abstract class RtcEngine{
    public static final String TAG = "a";


    /**
     * Null until setMeetingInfo is called.
     */
    protected CommonBean mCommonBean;
    protected CreateMeetingBean meetingBean;
    /**
     *  创建一个引擎
     * @param sourceType
     * @return
     */
    public static RtcEngine create(int sourceType){

        // Any source type that Utils.isWrtcEngine rejects falls through to WRTCSession, so an
        // unknown value still yields an engine rather than null.
        if(Utils.isWrtcEngine(sourceType)){
            return new WRTCEngineImpl();//wrtc引擎
        }
        return new WRTCSession(); // 默认引擎
    }

    /**
     * Stores both references unchanged in the protected fields, without validation; subclasses
     * read them from there.
     */
    public void setMeetingInfo(CommonBean commonBean, CreateMeetingBean createMeetingBean) {
        mCommonBean = commonBean;
        meetingBean = createMeetingBean;
    }

    // ------------------------接口--------------------------------

    public abstract void setContext(Context context);

    /**
     * Does nothing unless an engine overrides it. setSdkParam, joinRoom, setRTCAECModel and
     * setWRTCReportURL share this behaviour, so calling them on an engine without overrides has no
     * effect.
     */
    public void enableLog(boolean enableLog) {
    }

    public void setSdkParam(String key,String value) {
    }

    /**
     * 开启预览
     */
    public abstract void startPreview();
    
    /**
     * 关闭预览
     */
    public abstract void stopPreview();

    /**
     * 关闭该路经
     */
    public abstract void cancel();

    /**
     * 加入会议
     */
    public void joinRoom(boolean isCaller,OnJoinRoomCallback onJoinRoomCallback,WRTCConfiguration rtcConfiguration) {
    }

    /**
     * 初始化视频，本地，远端渲染view对象
     *
     * @param local  本地视频渲染view
     * @param remote 远端视频渲染view
     */
    public abstract void initVideoRenderer(WRTCSurfaceView local, WRTCSurfaceView remote);


    /** 设置分辨率
     * @param width
     * @param height
     */
    public abstract void  setVideoResolution(int width, int height);

    public abstract void setCameraEnable(boolean enable);

    public abstract void onVideoEnabled(boolean enable);


    /**
     * 交换本地远端view画面
     *
     * @param local  本地视频渲染view
     * @param remote 远端视频渲染view
     */
    public abstract void changeRender(WRTCSurfaceView local, WRTCSurfaceView remote);

    /**
     * 初始化视频开关
     */
    public abstract void initVideoEnable(boolean enable);

    /**
     * 切换摄像头
     */
    public abstract void switchCamera();


    /**
     * 设置本地视频渲染模式
     */
    public abstract void setLocalRendererMode(ZenveLorCanvas.RENDERMODE mode,ZenveLorCanvas.MIRRORMODE mirror_mode);

    public abstract void setRemoteRendererMode(ZenveLorCanvas.RENDERMODE mode,ZenveLorCanvas.MIRRORMODE mirror_mode);

    /**
     * 切换视频渲染模式
     */
    public abstract void switchRender();

    
    public abstract boolean onToggleMicMute();

    public abstract boolean onToggleMicMode();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void destroy();

    public abstract void leaveRoom();

    public abstract void sendTransmitMessage(String type);

    public abstract void setWRTCCallback(WRTCStatusCallback callback);

    public void setRTCAECModel(String aecmModel) {
    }

    public void setWRTCReportURL(String wrtcReportURL) {
    }

}
