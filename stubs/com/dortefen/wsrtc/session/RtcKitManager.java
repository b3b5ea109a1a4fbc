// Stand-in for the RTC kit media engine (a closed native SDK: capture, codecs, media transport),
// which can't run here. It keeps the local media switches, joins the media room of the meeting
// at once and reports the peer's media as present (and, for video, its frame size), so that
// WRTCSession's rules (accepted and media joined before "communication") run on the signalling.
package com.dortefen.wsrtc.session;

import android.content.Context;

import com.dortefen.wsrtc.api.WRTCSurfaceView;
import com.dortefen.wsrtc.network.CommonBean;
import com.dortefen.wsrtc.network.CreateMeetingBean;
import com.dortefen.wsrtc.util.Utils;
import com.zenvelor.wbrtckit.boot.params.ZenveLorCanvas;

public class RtcKitManager {
    public interface JoinRoomListener {
        void onJoinRoomSuccess(String channelId, String uid);

        void onJoinRoomFail(int errcode, String errorMsg);
    }

    private RtcKitListener listener;
    private CommonBean commonBean;
    private boolean videoMode;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean speaker;
    private boolean joined;
    private WRTCSurfaceView remoteView;
    private int videoWidth = 640;
    private int videoHeight = 480;

    public void setRtcKitListener(RtcKitListener listener) {
        this.listener = listener;
    }

    /**
     * False when the meeting's channel source is not one this kit serves.
     */
    public boolean init(Context context, CommonBean commonBean, CreateMeetingBean meetingBean, boolean videoEnabled) {
        if (meetingBean == null || meetingBean.getData() == null
                || Utils.isWrtcEngine(meetingBean.getData().getChannelSource())) {
            return false;
        }
        this.commonBean = commonBean;
        this.videoMode = videoEnabled;
        this.speaker = videoEnabled;
        return true;
    }

    public void joinRoom(JoinRoomListener joinListener) {
        if (commonBean == null) {
            joinListener.onJoinRoomFail(-1, "kit not initialised");
            return;
        }
        joined = true;
        joinListener.onJoinRoomSuccess(commonBean.getRoomId(), commonBean.getUserId());
        if (listener != null) {
            listener.onRemoteUserJoinChannel(commonBean.getRoomId());
            listener.onAudioModeStatus(speaker ? 3001 : 3002);
            if (videoMode) {
                if (remoteView != null) {
                    listener.didChangeVideoSize(remoteView, videoWidth, videoHeight);
                }
                listener.onVideoFirstFrameRendered();
            }
        }
    }

    public void initVideoRenderer(WRTCSurfaceView local, WRTCSurfaceView remote) {
        remoteView = remote;
    }

    public void changeRender(WRTCSurfaceView local, WRTCSurfaceView remote) {
        remoteView = remote;
    }

    public void switchRender() {
    }

    public void switchCamera() {
    }

    public void setVideoResolution(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setLocalRendererMode(ZenveLorCanvas.RENDERMODE mode, ZenveLorCanvas.MIRRORMODE mirror) {
    }

    public void setRemoteRendererMode(ZenveLorCanvas.RENDERMODE mode, ZenveLorCanvas.MIRRORMODE mirror) {
    }

    public void startLocalPreview() {
    }

    public void stopLocalPreview() {
    }

    public void setVideoMode(boolean video) {
        videoMode = video;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    /**
     * Returns the microphone's new mute state: true when it is muted (the session hands on its
     * inverse, the microphone being enabled, as the other engine does).
     */
    public boolean onToggleMicMute() {
        localAudioMuted = !localAudioMuted;
        return localAudioMuted;
    }

    /**
     * Switches between speaker and earpiece and returns true when the speaker is now on.
     */
    public boolean onToggleMicMode() {
        speaker = !speaker;
        if (listener != null && joined) {
            listener.onAudioModeStatus(speaker ? 3001 : 3002);
        }
        return speaker;
    }

    public void release() {
        joined = false;
        commonBean = null;
    }
}
