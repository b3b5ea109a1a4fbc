package com.zenvelor.wbrtckit.boot;

import android.graphics.Rect;
import android.os.Bundle;

import com.zenvelor.wbrtckit.boot.enums.WBRTCAudioRoute;
import com.zenvelor.wbrtckit.boot.enums.WBRTCConnectionReason;
import com.zenvelor.wbrtckit.boot.enums.WBRTCConnectionState;
import com.zenvelor.wbrtckit.boot.enums.WBRTCNetworkType;
import com.zenvelor.wbrtckit.boot.enums.WBRTCRole;

import java.util.List;

/**
* 接受RTC回调的监听器
 */
public abstract class  WBRTCEventHandler {

    //service callback
    /**
     * error 回调 @see com.zenvelor.wbrtckit.boot.enums.WBRTCErrorCode
     * @param code 错误码
     * @param extra 额外信息
     */
    public void onError(int code, Bundle extra) {}

    /**
     *  warning 回调 @see com.zenvelor.wbrtckit.boot.enums.WBRTCErrorCode
     * @param code 警告码
     * @param extra 额外信息
     */
    public void onWarning(int code, Bundle extra) {}

    /**
     * 请求 token 回调
     * 此时token信息已经过期，请重新执行 joinChannel 接口
     */
    public void onRequestToken() {}

    /**
     * 音量回调
     * @param speakers 音量集合
     * @param totalVolume 混音后的总音量
     */
    public void onAudioRouteChanged(List<WBRTCVolumeInfo> speakers, int totalVolume) {}

    /**
     * 哪个用户占据视频主窗口
     * @param uid 占据的用户ID
     */
    public void onActiveSpeaker(String uid) {}

    /**
     * 被系统服务器剔出房间的回调 建议用频道号重新加入房间
     */
    public void onConnectionLost() {}

    /**
     * 切角色成功 @see com.zenvelor.wbrtckit.boot.enums.WBRTCRole
     * @param oldRole 旧角色
     * @param newRole 新角色
     */
    public void onSwitchRole(WBRTCRole oldRole, WBRTCRole newRole) {}

    /**
     * 当前频道发给服务端的音视频质量以及信息
     * @param rtcStats 当前频道的音视频信息
     */
    public void onRtcStats(WBRTCEventHandler.WBRtcStats rtcStats) {}

    /**
     *  本地用户网络质量测试回调 测试结果1-不安全 2-较差 3-中等 4-良好 5-极好 6-不知道
     * @param socre 测试结果
     */
    public void onLastmileQuality(int socre) {}

    /**
     * Every callback in this class has an empty body, so a subclass overrides only the events it
     * handles and none is required. The fifteen ints here arrive by position, so an override must
     * keep this exact parameter order.
     */
    public void onLocalVideoStats(int sent_bitrate, int sent_frame_rate, int capture_frame_rate, int target_bitrate,
                                  int target_fps, int encoderOutputFramerate, int encodeWidth, int encodeHeight,int captureWidth,
                                  int captureHeight, int captureFps, int degrades_cause,int siw_fallback_width, int siw_fallback_height, int siw_fallback_fps) {}

    /**
     * 远端用户视频流信息
     * @param videoStats 视频流信息
     */
    public void onRemoteVideoStats(WBRTCEventHandler.WBRemoteVideoStats videoStats) {}

    /**
     * 远端用户音频流回调
     * @param stats 音频流信息
     */
    public void onRemoteAudioStats(WBRTCEventHandler.WBRemoteAudioStats stats) {}

    /**
     * 用户是否开启视频回调
     * @param uid 用户ID
     * @param enable
     */
    public void onUserEnableVideo(String uid, boolean enable) {}

    /**
     * 用户是否开启本地视频回调
     * @param uid 用户ID
     * @param enable
     */
    public void onUserEnableLocalVideo(String uid, boolean enable) {}

    /**
     * 远端用户是否禁用麦克风
     * @param uid 远端用户ID
     * @param mute 是否禁言
     */
    public void onUserMuteAudio(String uid, boolean mute) {}

    /**
     * 远端用户是否禁用视频
     * @param uid 远端用户ID
     * @param mute 是否禁用
     */
    public void onUserMuteVideo(String uid, boolean mute) {}

    /**
     * JoinChannel 后长链接连接成功回调
     * @param channel 房间号
     * @param uid 用户ID
     * @param elapsed 耗时
     */
    public void onJoinChannelSuccess(String channel, String uid, int elapsed) {}

    /**
     * 远端用户加入房间回调
     * @param uid 远端用户ID
     */
    public void onRemoteUserJoinChannel(String uid) {}

    /**
     * 重新join房间成功后的回调
     * @param channel 房间号
     * @param uid 用户ID
     * @param elapsed 耗时
     */
    public void onRejoinChannelSuccess(String channel, String uid, int elapsed) {}

    /**
     * leave成功回调
     */
    public void onLeaveChannel() {}

    /**
     * 远端用户离开房间回调
     * @param uid 远端用户ID
     * @param reason 原因 1：用户主动离开 2：用户没了 3：当前用户切角色从主播到观众
     */
    public void onRemoteUserLeaveChannel(String uid, int reason) {}

    /**
     * 本地视频状态变化回调
     * @param errorCode 错误码
     */
    public void onLocalVideoStateChanged(int errorCode,int state) {}

    /**
     * 第一帧视频采集回调
     * @param width 视频宽度
     * @param height 视频高度
     * @param rotation 旋转角度
     */
    public void onFirstLocalVideoFrame(int width, int height, int rotation) {}

    /**
     * 远端用户视频大小变化的通知回调
     * @param uid 用户ID
     * @param width 宽度
     * @param height 高度
     * @param rotation 旋转角度
     */
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {}

    /**
     * 曝光区域变化回调
     * @param rect 曝光区域
     */
    public void onCameraExposureAreaChanged(Rect rect) {}

    /**
     * 焦点对焦回调
     * @param rect 对焦区域
     */
    public void onCameraFocusAreaChanged(Rect rect) {}

    /**
     * 第一端接受第一帧音频流的回调
     * @param uid 远端用户ID
     */
    public void onFirstRemoteAudioFrame(String uid) {}

    /**
     * 接收第一帧视频流的回调
     * @param uid 远端用户ID
     * @param width
     * @param height
     * @param elapsed
     */
    public void onFirstRemoteVideoFrame(String uid, int width, int height, int elapsed) {}

    /**
     *
     * @param state
     * @param error
     */
    public void onLocalAudioStateChanged(int state , int error) {}

    /**
     * The remote state callbacks are keyed by uid. The publish and subscribe callbacks below are
     * keyed by token and report both the old and the new state.
     */
    public void onRemoteAudioStateChanged(String uid, int state, int reason, int elapsed) {}

    public void onRemoteVideoStateChanged(String uid, int state, int reason, int elapsed) {}

    /**
     * Both states are passed, so a listener can react to a specific transition without keeping the
     * previous state itself.
     */
    public void onVideoPublishStateChanged(String token, int oldState, int newState, int elapsedTime) {}

    public void onAudioPublishStateChanged(String token, int oldState, int newState, int elapsedTime) {}

    public void onVideoSubscribeStateChanged(String token, String uid, int oldState, int newState, int elapsedTime) {}

    public void onAudioSubscribeStateChanged(String token, String uid,int oldState,int newState,int elapsedTime) {}


    /**
     * This reports the outcome of an API call as an error code, the API name and a result string.
     */
    public void onApiCallExecuted(int error,String api, String result) {}

    public void onNetworkChangedToState(WBRTCNetworkType state) {}

    /**
     * The reason arrives with the new state, so a listener can tell different causes of the same
     * state apart.
     */
    public void onConnectionChangedToState (WBRTCConnectionState state, WBRTCConnectionReason reason) {}


    public void onRemoteVideoAvailable(String uid, boolean available) {}

    public void onRemoteAudioAvailable(String uid,boolean available) {}

    /**
     * This overload shares its name with the volume callback that takes a speaker list and a total
     * volume. A subclass must override the one whose parameter types match the event it wants;
     * overriding only one leaves the other empty.
     */
    public void onAudioRouteChanged(WBRTCAudioRoute audioRoute) {}

    public void onLocalAudioStats(int numChannels, int sentSampleRate, int sentBitrate,int inBand) {}
    public void onNetworkQuality(String remoteUserId, int txQuality, int rxQuality) {}

    /**#####################################################
     ###################连麦相关回调########################
     #####################################################
     **/
    /**
     * 连接其他频道的状态回调
     * @param i
     * @param i1
     */
    public void onConnectOtherChannelState(int i ,int i1) {}

    public void onConnectOtherChannelEvent( int i) {}

    //---------数据通道 dc回调---------
    /**
     * 收到远端 DC 消息的回调
     *
     * @param userId 远端 uid
     * @param streamId DC消息通道ID
     * @param data DC消息内容
     */
    public void onStreamMessage(String userId, int streamId, byte[] data){}

    /**
     * 发送 DC 消息失败的回调
     *
     * @param userId 远端 uid
     * @param code 错误码
     * @param streamId DC消息通道ID
     * @param missed 丢失的消息数
     * @param cached 需要缓存的消息数
     */
    public void onStreamMessageError(String userId,int streamId, int code, int missed, int cached) {}

    //---------人脸相关回调---------
    public void onFacePositionChanged(int imageWidth, int imageHeight, WBRTCEventHandler.WBFacePositionInfo[] faceInfos) {}

    /**
     * state is a short, unlike the int codes used elsewhere. uplink and downlink are separate
     * instances of the same result type, one for each direction.
     */
    public void onLastmileProbeResult(short state, int rtt, WBRTCEventHandler.WBLastmileProbeOneWayResult uplink, WBRTCEventHandler.WBLastmileProbeOneWayResult downlink) {}

    public void onSendFirstLocalAudioFrame() {}

    public void onSendFirstLocalVideoFrame(){}

    /**
     * RTC 统计信息
     */
    public static class WBRtcStats implements Cloneable{
        public int totalDuration;//通话时长 Call Duration (s)
        public int txBytes;    //发送 bytes
        public int rxBytes;    //接收
        public int txAudioBytes;//音频发送
        public int txVideoBytes;//视频发送
        public int rxAudioBytes;//音频接收
        public int rxVideoBytes;//视频接收
        public int txKBitRate;  //发送 Send Bitrate (bps)
        public int rxKBitRate;  //接收
        public int txAudioKBitRate;//音频发送码率
        public int rxAudioKBitRate;//音频接收码率
        public int txVideoKBitRate;//视频发送码率
        public int rxVideoKBitRate;//视频接收码率
        public int users;       //房间用户数  room size
        public int lastmileDelay;//上行网络延迟 LastmileDelay (ms)
        public int txPacketLossRate;// 包丢失率 Packet Loss Rate
        public int rxPacketLossRate;// 包丢失率

        /**
         * gatewayRtt is filled by updateWBRtcStats between the CPU values, not with the network
         * fields above it.
         */
        public int gatewayRtt; //网关质量
        //本系统信息
        public double cpuTotalUsage;
        public double cpuAppUsage;
        public double memoryAppUsageRatio;
        public int memoryAppUsageInKbytes;
        public double memoryTotalUsageRatio;

        /**
         * Arguments do not follow the field declaration order: gatewayRtt comes after cpuAppUsage,
         * and memoryAppUsageInKbytes comes last. Callers must match this signature, not the field
         * list.
         */
        public void updateWBRtcStats(int totalDuration, int txBytes, int rxBytes, int txAudioBytes, int txVideoBytes, int rxAudioBytes, int rxVideoBytes,int txKBitRate, int rxKBitRate, int txAudioKBitRate,int rxAudioKBitRate,int txVideoKBitRate,int rxVideoKBitRate, int users, int lastmileDelay,int txPacketLossRate, int rxPacketLossRate, double cpuTotalUsage, double cpuAppUsage, int gatewayRtt, double memoryAppUsageRatio, double memoryAppUsageTotal, int memoryAppUsageInKbytes) {
            // Every field is overwritten in place. A listener that keeps this object, instead of
            // copying the values, will see them change if the same instance is updated again.
            this.totalDuration = totalDuration;
            this.txBytes = txBytes;
            this.rxBytes = rxBytes;

            this.txAudioBytes = txAudioBytes;
            this.txVideoBytes = txVideoBytes;
            this.rxAudioBytes = rxAudioBytes;
            this.rxVideoBytes = rxVideoBytes;

            this.txKBitRate = txKBitRate;
            this.rxKBitRate = rxKBitRate;
            this.txAudioKBitRate = txAudioKBitRate;
            this.rxAudioKBitRate = rxAudioKBitRate;
            this.txVideoKBitRate = txVideoKBitRate;
            this.rxVideoKBitRate = rxVideoKBitRate;

            this.users = users;
            this.lastmileDelay = lastmileDelay;
            this.txPacketLossRate = txPacketLossRate;
            this.rxPacketLossRate = rxPacketLossRate;

            //本系统信息
            this.cpuTotalUsage = cpuTotalUsage;
            this.cpuAppUsage = cpuAppUsage;
            this.gatewayRtt = gatewayRtt;

            this.memoryAppUsageRatio = memoryAppUsageRatio;
            // The parameter named memoryAppUsageTotal fills the field memoryTotalUsageRatio.
            this.memoryTotalUsageRatio = memoryAppUsageTotal;
            this.memoryAppUsageInKbytes = memoryAppUsageInKbytes;
        }
    }

    /**
     * 人脸区域的位置等坐标信息
     */
    public static class WBFacePositionInfo {
        public int x;
        public int y;
        public int width;
        public int height;
        public int distance;

        public WBFacePositionInfo(int x, int y, int width, int height, int distance){
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.distance = distance;
        }
    }
    /**
     * 远端用户视频统计
     */
    public static class WBRemoteVideoStats {
        public String uid;
        /**
         * The field is still written by updateWBRemoteVideoStats, so it keeps receiving values
         * even though it is marked deprecated.
         */
        @Deprecated
        public int delay;
        public int width;
        public int height;
        public int receivedBitrate;//当期码率 Bit/s 每秒接收到的视频码率
        public int decoderOutputFrameRate; //当前解码帧率 frame/s
        public int rendererOutputFrameRate;//当前渲染帧率 frame/s
        public int packetLossRate; //下行丢包率 0~100
        public int rxStreamType; //视频流类型
        public int totalFrozenTime;
        public int frozenRate;
        /**
         * This is in seconds. The same-named field in WBRemoteAudioStats is documented in
         * milliseconds, so convert before comparing the two.
         */
        public int totalActiveTime;//通话总时长 s
        public int publishDuration;//发布时长

        /**
         *
         * @param uid 远端用户 uid
         * @param delay 网络延时
         * @param width 宽度
         * @param height 高度
         * @param receivedBitrate 视频码率
         * @param decoderOutputFrameRate 帧率
         * @param rendererOutputFrameRate 渲染帧率
         * @param packetLossRate 丢包率 0~100
         * @param rxStreamType 流类型
         * @param totalFrozenTime 卡顿时长
         * @param frozenRate 卡顿率
         * @param totalActiveTime 通话总时长
         * @param publishDuration 发布时长
         */
        public void updateWBRemoteVideoStats(String uid, int delay, int width, int height,
                                             int receivedBitrate, int decoderOutputFrameRate,
                                             int rendererOutputFrameRate, int packetLossRate,
                                             int rxStreamType, int totalFrozenTime, int frozenRate,
                                             int totalActiveTime, int publishDuration) {
            // All thirteen fields are replaced on each call; no earlier value is kept.
            this.uid = uid;
            this.delay = delay;
            this.width = width;
            this.height = height;

            this.receivedBitrate = receivedBitrate;
            this.decoderOutputFrameRate = decoderOutputFrameRate;
            this.rendererOutputFrameRate = rendererOutputFrameRate;

            this.packetLossRate = packetLossRate;
            this.rxStreamType = rxStreamType;
            this.totalFrozenTime = totalFrozenTime;
            this.frozenRate = frozenRate;
            this.totalActiveTime = totalActiveTime; //通话总时长
            this.publishDuration = publishDuration;

        }
    }

    /**
     * 远端音频统计
     */
    public static class WBRemoteAudioStats {
        public String uid;
        /**
         * Documented scale: 1 is good, 2 is somewhat poor, 3 is poor.
         */
        public int quality;//质量
        public int networkTransportDelay; // 当前网络延时
        public int jitterBufferDelay;   // 抖动缓冲区做Render的数据延时排除jitterBufferDelay出现的异常情况
        public int audioLossRate; //丢包率
        public int numChannels; //声道数
        public int receivedSampleRate;
        public int receivedBitrate;
        public int totalFrozenTime;
        public int frozenRate;
        /**
         * This is in milliseconds while publishDuration is in seconds, per the update method's
         * docs. Example: 60000 here and 60 there describe the same minute.
         */
        public int totalActiveTime;
        public int publishDuration;
        /**
         * This field and qualityChangedReason are documented as unavailable, so do not base logic
         * on their values.
         */
        public int qoeQuality;
        public int qualityChangedReason;
        public int mosValue;

        /***
         *
         * @param uid 远端用户 uid
         * @param quality 网络评估(上/下行）：1表示好，2表示有些差，3表示差
         * @param networkTransportDelay 当前网络延时 ms
         * @param jitterBufferDelay 抖动缓冲区做Render的数据延时排除jitterBufferDelay出现的异常情况；ms
         * @param audioLossRate 丢包率
         * @param numChannels 声道数
         * @param receivedSampleRate
         * @param receivedBitrate  部分底层统计信息（如其中的过滤策略，需要长时间稳定后通话才可以有返回值）
         * @param totalFrozenTime 部分底层统计信息（如其中的过滤策略，需要长时间稳定后通话才可以有返回值）
         * @param frozenRate Stall Percent of the remote audio downloading, represented by the statistics during the call.
         * @param totalActiveTime 通话总时长 ms
         * @param publishDuration 发布时长 s
         * @param qoeQuality 不可用
         * @param qualityChangedReason 不可用
         * @param mosValue 评估分
         */
        public void updateWBRemoteAudioStats(String uid, int quality, int networkTransportDelay, int jitterBufferDelay, int audioLossRate, int numChannels, int receivedSampleRate, int receivedBitrate, int totalFrozenTime, int frozenRate, int totalActiveTime, int publishDuration, int qoeQuality, int qualityChangedReason, int mosValue) {
            // Every field is overwritten in place on each call, including the two documented as
            // unavailable.
            this.uid = uid;
            this.quality = quality;
            this.networkTransportDelay = networkTransportDelay;
            this.jitterBufferDelay = jitterBufferDelay;
            this.audioLossRate = audioLossRate;
            this.numChannels = numChannels;

            this.receivedSampleRate = receivedSampleRate;
            this.receivedBitrate = receivedBitrate;
            this.totalFrozenTime = totalFrozenTime;
            this.frozenRate = frozenRate;
            this.totalActiveTime = totalActiveTime;
            this.publishDuration = publishDuration;

            this.qoeQuality = qoeQuality;
            this.qualityChangedReason = qualityChangedReason;
            this.mosValue = mosValue;
        }
    }

    /**
     * This is one direction's probe result. onLastmileProbeResult passes one instance for the
     * uplink and another for the downlink.
     */
    public static class WBLastmileProbeOneWayResult {
        public int packetLossRate;
        public int jitter;
        public int availableBandwidth;
        public WBLastmileProbeOneWayResult(int packetLossRate, int jitter, int availableBandwidth) {
            this.packetLossRate = packetLossRate;
            this.jitter = jitter;
            this.availableBandwidth = availableBandwidth;
        }
    }
}
