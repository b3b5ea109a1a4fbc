// Stand-in for the peer connection client over the native WebRTC fork (org.wrtc, library
// wrtc_so), which can't run here: no capture, codecs or transport. It keeps the media switches,
// answers createOffer/createAnswer with a placeholder description and reports ICE as connected
// once both descriptions are set, so that the session's signalling and state rules run.
package com.dortefen.wrtc;

import android.content.Context;

import org.wrtc.EglBase;
import org.wrtc.IceCandidate;
import org.wrtc.SessionDescription;
import org.wrtc.StatsReport;
import org.wrtc.SurfaceViewRenderer;

public class PeerConnectionClient {
    private static final PeerConnectionClient INSTANCE = new PeerConnectionClient();

    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final String videoCodec;
        public final String audioCodec;

        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                        boolean useCamera2, int videoWidth, int videoHeight, int videoFps,
                                        int videoMaxBitrate, String videoCodec, boolean videoCodecHwAcceleration,
                                        boolean videoFlexfecEnabled, int audioStartBitrate, String audioCodec,
                                        boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
                                        boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                        boolean disableBuiltInNS, boolean enableLevelControl) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected2();

        void onPeerConnectionClosed2();

        void onPeerConnectionStats(StatsReport[] reports);

        void onCameraError(String error);
    }

    private PeerConnectionEvents events;
    private boolean videoEnabled;
    private boolean audioEnabled = true;
    private boolean localSet;
    private boolean remoteSet;
    private SessionDescription pendingRemoteDescription;

    public static PeerConnectionClient getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, PeerConnectionParameters params, PeerConnectionEvents events,
                           boolean renderVideo) {
        this.events = events;
        this.videoEnabled = renderVideo;
        localSet = false;
        remoteSet = false;
        pendingRemoteDescription = null;
    }

    public void createPeerConnections(EglBase.Context eglContext, SurfaceViewRenderer localRender,
                                      SurfaceViewRenderer remoteRender, SignalingEvents.SessionInfo params) {
    }

    public void setRenderers(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
    }

    public void createOffer() {
        describe(SessionDescription.Type.OFFER);
    }

    public void createAnswer() {
        describe(SessionDescription.Type.ANSWER);
    }

    private void describe(SessionDescription.Type type) {
        localSet = true;
        events.onLocalDescription(new SessionDescription(type, "v=0\r\ns=-\r\n"));
        checkConnected();
    }

    public void setRemoteDescription(SessionDescription sdp) {
        remoteSet = true;
        checkConnected();
    }

    private void checkConnected() {
        if (localSet && remoteSet) {
            events.onIceConnected2();
        }
    }

    public SessionDescription getPendingRemoteDescription() {
        return pendingRemoteDescription;
    }

    public void setPendingDescription(SessionDescription sdp) {
        pendingRemoteDescription = sdp;
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
    }

    public void removeRemoteIceCandidates(IceCandidate[] candidates) {
    }

    public void setStreamActive(boolean active) {
    }

    public void setCallReady(boolean ready) {
    }

    public void enableMedia(boolean enable) {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public boolean setAudioVolume(int gain) {
        return true;
    }

    public void setVideoEnabled(boolean enable) {
        videoEnabled = enable;
    }

    public void setAudioEnabled(boolean enable) {
        audioEnabled = enable;
    }

    public void switchCamera() {
    }

    public void setCameraEnabled(boolean enable) {
    }

    public void stopCapture() {
    }

    public void close() {
        if (events != null) {
            events.onPeerConnectionClosed2();
        }
    }
}
