package com.dortefen.wsrtc.api;

import com.dortefen.wsrtc.util.Constants;

/**
 * Only onRoomStatus and onCallConnected are abstract. Every other hook defaults to a no-op, so
 * subclasses override only what they use.
 */
public abstract class WRTCStatusCallback {

    public abstract void onRoomStatus(int error, String info);

    /**
     * @param audioLevel    audio level
     * @param callAudioPath call audio path
     */
    public void onAudioLevelChanged(int audioLevel, int callAudioPath) {
    }

    /**
     * @param newBitrate  current video bitrate
     * @param videoFormat video format
     */
    public void onVideoBitrateChanged(long newBitrate, long videoFormat) {
    }

    /**
     * @param protocal protocol identifier
     */
    public void onNetworkAndFrameRateStats(int protocal) {
    }

    public void onVideoFirstFrameRendered() {
    }

    /**
     * Reports the new width and height together with the view they apply to.
     */
    public void didChangeVideoSize(WRTCSurfaceView wbSurfaceView, int width, int height) {
    }

    /**
     * Deprecated but still a hook. It does nothing unless overridden.
     */
    @Deprecated
    public void onReceivedServerInfoMessage(String config) {
    }

    /**
     * receive transparent message which is a JSON string.
     */
    public void onReceivedTransmitMessage(String jsonMessage) {
    }

    /**
     * call status callback function
     *
     * @param callState {@link Constants.CALL_STATE}
     */
    public abstract void onCallConnected(Constants.CALL_STATE callState);

    /**
     * the callback is invoked when the audio bitrate changed.
     *
     * @param newBitrate audio bitrate
     * @param oldBitrate old bitrate
     */
    public void onAudioBitrateChanged(long newBitrate, long oldBitrate) {
    }

    /**
     * Audio mode status callback
     */
    public void onAudioModeStatus(int receiveAudioSource) {
    }
}
