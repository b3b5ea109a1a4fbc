package com.dortefen.wsrtc.session;

import com.dortefen.wsrtc.api.WRTCSurfaceView;

/**
 * Media events of the RTC kit, as WRTCSession takes them.
 */
public abstract class RtcKitListener {
    public void onRemoteUserJoinChannel(String channelUid) {
    }

    public void onRoomStatus(int status, String connectId) {
    }

    public void onVideoFirstFrameRendered() {
    }

    public void didChangeVideoSize(WRTCSurfaceView view, int width, int height) {
    }

    public void onNetworkAndFrameRateStats(int videoFrameRate) {
    }

    public void onVideoBitrateChanged(long last, long avg) {
    }

    public void onAudioBitrateChanged(long last, long avg) {
    }

    public void onAudioModeStatus(int mode) {
    }

    public void onAudioLevelChanged(int level, int peak) {
    }
}
