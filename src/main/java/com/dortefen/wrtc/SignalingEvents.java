/*
 * Declares the callbacks that connect a WebRTC call to its signaling side, with no logic of its
 * own. The outer interface carries room setup, session descriptions, ICE candidates, local and
 * room parameters, channel shutdown and protobuf data messages. The nested RoomEvents interface
 * carries room-level notifications such as remote SDP, commands, join results and channel errors.
 * Two plain holder classes carry the data: RoomConnectionParameters describes the room to join,
 * and SessionInfo describes the session that results.
 */
package com.dortefen.wrtc;

import java.util.List;
import java.util.Map;

import com.dortefen.wrtc.util.AppLogger;
import org.wrtc.IceCandidate;
import org.wrtc.PeerConnection;
import org.wrtc.SessionDescription;
import pb.DataMessage;

public interface SignalingEvents {

    void connectToRoom(RoomConnectionParameters connectionParameters);

    void onLocalDescription(SessionDescription dec);

    void onRemoteIceCandidate(IceCandidate candidate);

    void onRemoteDescription(SessionDescription dec);

    /**
     * The C-style array declarator makes this parameter an IceCandidate[], the same type as in
     * RoomEvents.onRemoteIceCandidatesRemoved.
     */
    void removeRemoteCandidates(IceCandidate iceCandidates[]);

    void onLocalParams(Map<String, String> params);

    void onRoomParams(RoomConnectionParameters params);

    void onDisconnected();

    void onChannelClosed();

    void onDataMessage(DataMessage message);

    /**
     * As a member of an interface, RoomEvents is implicitly public and static, so it can be
     * implemented without an instance of SignalingEvents.
     */
    interface RoomEvents {
        void onRemoteSdp(final boolean initiator, final SessionDescription sdp);

        void onRemoteIceCandidate(final IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates);

        void onCmdMessage(String event, int statusCode, String message);

        void onCmdChannelBye(int statusCode, String message);

        void onCmdChannelExtend(int statusCode, String message);

        void onRoomMessage(String message);

        void onServerInfoMessage(String message);

        void onSessionReady(SessionInfo params);

        void onJoinFailed(int statusCode, String message);

        void onRoomClosed();

        void onChannelError(String message);

        /**
         * Unlike the other status callbacks in this interface, this one takes its status code as a
         * String rather than an int.
         */
        void onChannelFailure(String statusCode, String message);

    }

    /**
     * Only roomUrl, roomId and loopback are final. The constructor never sets clientId, so it
     * stays null until assigned, and the remaining fields can be reassigned after construction.
     */
    public static class RoomConnectionParameters {
        public String clientId;
        public final String roomUrl;
        public final String roomId;
        public final boolean loopback;
        public boolean isCaller;
        public String callType;
        public String isMix;
        public String toId;
        public String bandwidthSetting;

        public RoomConnectionParameters(
                String roomUrl, String roomId, boolean loopback, boolean isCaller, String callType, String isMix, String toId, String bs) {
            // The log message is concatenated before AppLogger.debug runs, so it is built whatever
            // the debug setting.
            AppLogger.debug("RoomConnectionParameters", "RoomConnectionParameters() , " +
                    "roomUrl = [" + roomUrl + "], roomId = [" + roomId + "], loopback = [" + loopback + "]," +
                    " is_caller = [" + isCaller + "], call_type = [" + callType + "], isMix = [" + isMix + "]," +
                    " toId = [" + toId + "], bs = [" + bs + "]");
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.loopback = loopback;
            this.isCaller = isCaller;
            this.callType = callType;
            this.isMix = isMix;
            this.toId = toId;
            // The constructor argument bs is stored under the name bandwidthSetting.
            this.bandwidthSetting = bs;
        }

    }

    /**
     * The constructor keeps the list references it is given, so later changes to those lists
     * remain visible through an instance even though every field is final.
     */
    public static class SessionInfo {
        public final List<PeerConnection.IceServer> iceServers;
        public final boolean initiator;
        public final String roomId;
        public final String clientId;
        public final String roomToken;
        public final String signalingUrl;
        public final SessionDescription offer;
        public final List<IceCandidate> iceCandidates;

        public SessionInfo(List<PeerConnection.IceServer> iceServers,
                           boolean initiator,
                           String roomId,
                           String clientId,
                           String roomToken,
                           String signalingUrl,
                           SessionDescription offer,
                           List<IceCandidate> iceCandidates) {

            this.iceServers = iceServers;
            this.initiator = initiator;
            this.roomId = roomId;
            this.clientId = clientId;
            this.roomToken = roomToken;
            this.signalingUrl = signalingUrl;
            this.offer = offer;
            this.iceCandidates = iceCandidates;
        }
    }

}
