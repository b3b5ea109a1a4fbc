/*
 * Joins a signaling room over HTTP, then registers on a WebSocket channel and uses it to trade SDP
 * offers and answers, ICE candidates and command messages with the other party. The public entry
 * points post their work onto the LooperExecutor. The fetcher's success result is posted there
 * too; it stores the session parameters and registers the channel, and that registration moves
 * roomState to CONNECTED. Sending offers and custom messages is allowed only in the CONNECTED
 * state. Incoming channel messages are parsed and dispatched to RoomEvents by their "type" field.
 * Errors go through reportError or reportJoinRoomError, and only the first error after a reset
 * reaches the listener.
 */
package com.dortefen.wrtc;

import android.text.TextUtils;

import com.dortefen.wrtc.util.AppLogger;
import com.dortefen.wrtc.util.LooperExecutor;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.IceCandidate;
import org.wrtc.SessionDescription;
import pb.DataMessage;
import report2.StatsReporter;

/**
 * Signaling client that joins a room over HTTP and exchanges SDP and ICE
 * candidates with the other party over a WebSocket channel.
 */
public class WebSocketRTCClient implements SignalingEvents,
        WebSocketChannelClient.WebSocketEvents {

    /**
     * Lifecycle: NEW when a join attempt starts, CONNECTED after channel registration, CLOSED on
     * disconnect or channel close, and ERROR after the first reported error, which mutes further
     * error callbacks until a new join resets the state to NEW.
     */
    public enum RoomState {NEW, CONNECTED, CLOSED, ERROR}

    private static final String TAG = "WebSocketRTCClient";

    /**
     * Nearly all state changes are posted here; the constructor starts its looper and
     * onDisconnected stops it.
     */
    private final LooperExecutor executor;
    /**
     * Replaced with a fresh channel client on every join attempt, before the parameter fetch runs.
     */
    private WebSocketChannelClient webSocketClient;
    private RoomState roomState;

    private SignalingEvents.RoomEvents events;
    private RoomConnectionParameters connectionParameters;

    /**
     * Set only once the fetched parameters are accepted; it is later handed to onSessionReady when
     * the channel registers.
     */
    private SessionInfo signalingParameters;
    /**
     * Copied from the fetched parameters. An initiator accepts only incoming answers, and a
     * receiver accepts only incoming offers.
     */
    private boolean isInitiator;
    /**
     * Both URLs are rebuilt from the connection parameters and the server-returned room id each
     * time parameters are accepted.
     */
    private String messageUrl;
    private String leaveUrl;

    /**
     * The last DataMessage given to onDataMessage; it is told the session name and room id when
     * parameters are accepted, if one is set.
     */
    private DataMessage roomSink;

    public WebSocketRTCClient(SignalingEvents.RoomEvents events, LooperExecutor executor) {
        this.events = events;
        this.executor = executor;
        roomState = RoomState.NEW;
        // The looper starts here, so later execute calls have a thread to run on.
        executor.startLooper();
    }

    /**
     * Used by connectToRoom. For example, roomUrl R and roomId 42 give R +
     * "/join2/42?wstls=false&version=a1.0"; joinUrl differs only in the "/join/" segment and is
     * used by onRoomParams.
     */
    private String joinUrl2(RoomConnectionParameters connectionParameters) {
        return connectionParameters.roomUrl + "/join2/" + connectionParameters.roomId + "?wstls=false&version=a1.0";
    }

    private String joinUrl(RoomConnectionParameters connectionParameters) {
        return connectionParameters.roomUrl + "/join/" + connectionParameters.roomId + "?wstls=false&version=a1.0";
    }

    /**
     * Appends both the caller's room id and the room id returned by the server, so it can only be
     * built after the fetch succeeds.
     */
    private String messageUrl(RoomConnectionParameters connectionParameters, SessionInfo signalingParameters) {
        return connectionParameters.roomUrl + "/message/" + connectionParameters.roomId + "/" + signalingParameters.roomId + "?wstls=false";
    }

    private String leaveUrl(RoomConnectionParameters connectionParameters, SessionInfo signalingParameters) {
        return connectionParameters.roomUrl + "/leave/" + connectionParameters.roomId + "/" + signalingParameters.roomId + "?wstls=false";
    }

    /**
     * Wraps JSONObject.put's checked JSONException in a RuntimeException, so the posted send tasks
     * need no try blocks.
     */
    private static void putJson(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * "freecall" is sent to the server as "ipcall"; every other call type passes through
     * unchanged.
     */
    private String mapOpType(String type) {
        if (type.equals("freecall"))
            return "ipcall";
        else {
            return type;
        }
    }

    /**
     * Builds the join request body, encrypted by EncryptHelper. A parse or put failure is logged
     * and leaves null; callers treat a null or empty result as join error -1.
     */
    private String getRoomConnectionMessage() {
        JSONObject roomConnectionMessage = null;
        try {
            // clientId must itself be JSON object text. It forms the base object, and the fields
            // below are added to it.
            roomConnectionMessage = new JSONObject(connectionParameters.clientId);
            roomConnectionMessage.put("is_caller", connectionParameters.isCaller ? "true" : "false");
            roomConnectionMessage.put("client_inner_version", "1.3.9.1");
            roomConnectionMessage.put("os_type", "android");
            roomConnectionMessage.put("op_type", mapOpType(connectionParameters.callType));
            roomConnectionMessage.put("ismixcall", connectionParameters.isMix);
            roomConnectionMessage.put("end_userid", connectionParameters.toId);
            // bs_para is included only when a bandwidth setting is present, so the server sees no
            // key at all otherwise.
            if(!TextUtils.isEmpty(connectionParameters.bandwidthSetting)) {
                roomConnectionMessage.put("bs_para", connectionParameters.bandwidthSetting);
            }
        } catch (JSONException e) {
            AppLogger.error(TAG,
                    "getRoomConnectionMessage() JSONException = [" + AppLogger.stackTraceToString(e) + "]");
        }

        String messageEncrypt = null;
        if (roomConnectionMessage != null) {
            messageEncrypt = EncryptHelper.getEncryptText(roomConnectionMessage.toString());
        }
        return messageEncrypt;
    }

    /**
     * Reads the wire keys written by candidateToJson: "id" is sdpMid, "label" is sdpMLineIndex,
     * and "candidate" is the SDP line. A missing key throws JSONException, which
     * onWebSocketMessage turns into reportError.
     */
    public IceCandidate jsonToCandidate(JSONObject json) throws JSONException {
        String candidateId = json.getString("id");
        int candidateLabel = json.getInt("label");
        String candidate = json.getString("candidate");
        return new IceCandidate(candidateId, candidateLabel, candidate);
    }

    /**
     * Logs at once on the calling thread, but changes state and notifies on the executor, so the
     * ERROR check and the callback happen in order with other posted work.
     */
    private void reportError(final String errorMessage) {
        AppLogger.error(TAG,
                "reportError()  , roomState = [" + roomState + "]" + ", errorMessage = [" + errorMessage
                        + "]");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This guard is shared with reportJoinRoomError, so a join failure and a channel
                // error never both reach the listener for the same attempt.
                if (roomState != RoomState.ERROR) {
                    roomState = RoomState.ERROR;
                    AppLogger.info(TAG, "reportError(), roomState = [" + roomState + "]");
                    events.onChannelError(errorMessage);
                }
            }
        });
    }

    /**
     * Same single-shot rule as reportError, but it reports through onJoinFailed with a numeric
     * code. Codes seen in this class are -1 for local failures, 0 for channel register or connect
     * failures, and the fetcher's own codes.
     */
    private void reportJoinRoomError(final int errorCode, final String errorMessage) {
        AppLogger.error(TAG,
                "reportJoinRoomError() , errcode = [" + errorCode + "]" + ", errorMessage = [" + errorMessage
                        + "]");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (roomState != RoomState.ERROR) {
                    roomState = RoomState.ERROR;
                    AppLogger.info(TAG, "reportJoinRoomError(), roomState = [" + roomState + "]");
                    events.onJoinFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Runs on the executor. It builds the URL and the encrypted body, stops early with a join
     * error if the body is empty, resets the state, creates the channel client and starts the HTTP
     * fetch.
     */
    private void connectToRoomInternal() {
        String connectionUrl = joinUrl(connectionParameters);
        String message = getRoomConnectionMessage();
        if (TextUtils.isEmpty(message)) {
            reportJoinRoomError(-1, "roomConnectionMessage is null");
            return;
        }

        AppLogger.error(TAG, "connectToRoomInternal() " + ", connectionUrl = [" + connectionUrl + "]" + ", message = [" + message + "]");
        // Resetting to NEW re-enables the ERROR guard, so failures from this new attempt are
        // reported again.
        roomState = RoomState.NEW;

        // The channel client must exist before the fetch completes, because
        // onSignalingParametersReady sets its token and registers it.
        webSocketClient = new WebSocketChannelClient(executor, this);

        SignalingParamsFetcher.ParamsListener listener = new SignalingParamsFetcher.ParamsListener() {
            @Override
            public void onSignalingParametersError(final int errcode, final String description) {
                AppLogger.error(TAG,
                        "onSignalingParametersError() " + ", errcode = [" + errcode + "]" + ", description = ["
                                + description + "]");
                // No executor hop is needed here, since reportJoinRoomError posts its own state
                // change.
                reportJoinRoomError(errcode, description);
            }

            @Override
            public void onSignalingParametersReady(final SessionInfo params) {
                // The fetcher's success callback is moved onto the executor so that roomState and
                // the other fields change on the looper thread. The error path needs no hop
                // because reportJoinRoomError already posts.
                WebSocketRTCClient.this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketRTCClient.this.onSignalingParametersReady(params);
                    }
                });

            }
        };

        // fetchParameters pairs with the "/join/" URL; joinRoomInternal uses fetchParametersV2
        // with "/join2/".
        SignalingParamsFetcher signalingParamsFetcher = new SignalingParamsFetcher(connectionUrl, message, listener);
        signalingParamsFetcher.fetchParameters();
    }

    /**
     * Same flow as connectToRoomInternal but against the join2 endpoint and fetchParametersV2.
     */
    private void joinRoomInternal() {
        // Runs on the executor, posted by connectToRoom. Every step matches connectToRoomInternal,
        // including the reset to NEW and the creation of a new channel client.
        String connectionUrl = joinUrl2(connectionParameters);
        String message = getRoomConnectionMessage();
        if (TextUtils.isEmpty(message)) {
            reportJoinRoomError(-1, "roomConnectionMessage is null");
            return;
        }

        AppLogger.error(TAG, "connectToRoomInternal() " + ", connectionUrl = [" + connectionUrl + "]" + ", message = [" + message + "]");
        roomState = RoomState.NEW;

        webSocketClient = new WebSocketChannelClient(executor, this);

        SignalingParamsFetcher.ParamsListener listener = new SignalingParamsFetcher.ParamsListener() {
            @Override
            public void onSignalingParametersError(final int errcode, final String description) {
                AppLogger.error(TAG,
                        "onSignalingParametersError() " + ", errcode = [" + errcode + "]" + ", description = ["
                                + description + "]");
                reportJoinRoomError(errcode, description);
            }

            @Override
            public void onSignalingParametersReady(final SessionInfo params) {
                WebSocketRTCClient.this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        WebSocketRTCClient.this.onSignalingParametersReady(params);
                    }
                });

            }
        };

        SignalingParamsFetcher signalingParamsFetcher = new SignalingParamsFetcher(connectionUrl, message, listener);
        signalingParamsFetcher.fetchParametersV2();
    }

    /**
     * CLOSED is set before the channel is torn down, so later sends of offers and custom messages
     * are refused by their CONNECTED checks.
     */
    private void disconnectFromRoomInternal() {
        roomState = RoomState.CLOSED;
        AppLogger.info(TAG, "disconnectFromRoomInternal() , roomState = [" + roomState + "]");
        if (webSocketClient != null) {
            webSocketClient.disconnect(true);
        }
    }

    // Connect to the room: get room parameters
    // and connect to the WebSocket server.
    @Override
    public void connectToRoom(RoomConnectionParameters connectionParameters) {
        // The parameters are stored on the caller's thread and read later by the posted join task.
        this.connectionParameters = connectionParameters;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                joinRoomInternal();
            }
        });
    }

    @Override
    public void onRoomParams(RoomConnectionParameters connectionParameters) {
        // Same pattern as connectToRoom, but it takes the "/join/" path through
        // connectToRoomInternal.
        this.connectionParameters = connectionParameters;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectToRoomInternal();
            }
        });
    }

    // Send offer SDP to the other participant.
    @Override
    public void onRemoteDescription(final SessionDescription sdp) {
        AppLogger.debug(TAG, "sendOfferSdp()");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Outside the CONNECTED state the offer is dropped and reported as a channel error
                // instead.
                if (roomState != RoomState.CONNECTED) {
                    reportError("Sending offer SDP in non connected state.");
                    return;
                }
                JSONObject json = new JSONObject();
                putJson(json, "sdp", sdp.description);
                putJson(json, "type", "offer");

                webSocketClient.send(json.toString());
                // In loopback the same SDP is also delivered locally, relabelled as an answer,
                // with isfirstanswer false.
                if (connectionParameters.loopback) {
                    // In loopback mode rename this offer to answer and route it back.
                    SessionDescription sdpAnswer = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), sdp.description);
                    events.onRemoteSdp(false, sdpAnswer);
                }
            }
        });
    }

    // Send answer SDP to the other participant.
    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        AppLogger.debug(TAG, "sendAnswerSdp()");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the offer path, this has no CONNECTED check; in loopback nothing is sent,
                // because the offer was already echoed back.
                if (connectionParameters.loopback) {
                    // In loopback mode the answer is not sent.
                    AppLogger.debug(TAG,
                            "sendAnswerSdp() , connectionParameters.loopback = [" + connectionParameters.loopback
                                    + "]");
                    return;
                }

                JSONObject json = new JSONObject();
                putJson(json, "sdp", sdp.description);
                putJson(json, "type", "answer");
                webSocketClient.send(json.toString());
            }
        });
    }

    /**
     * Produces entries without a "type" key; it is used only for the items inside a
     * remove-candidates array.
     */
    private JSONObject candidateToJson(IceCandidate candidate) {
        JSONObject json = new JSONObject();
        putJson(json, "label", candidate.sdpMLineIndex);
        putJson(json, "id", candidate.sdpMid);
        putJson(json, "candidate", candidate.sdp);
        return json;
    }


    /**
     * Send a local ICE candidate to the other participant.
     */
    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        // Sends one local candidate as a flat object whose type is "candidate" and whose keys
        // match jsonToCandidate. No room-state check is made.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                putJson(json, "type", "candidate");
                putJson(json, "label", candidate.sdpMLineIndex);
                putJson(json, "id", candidate.sdpMid);
                putJson(json, "candidate", candidate.sdp);
                webSocketClient.send(json.toString());
            }
        });
    }

    // Send removed ICE candidates to the other participant.
    @Override
    public void removeRemoteCandidates(final IceCandidate[] candidates) {
        // For example, two candidates produce
        // {"type":"remove-candidates","candidates":[{label,id,candidate},{label,id,candidate}]}.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                putJson(json, "type", "remove-candidates");
                JSONArray jsonArray = new JSONArray();
                for (final IceCandidate candidate : candidates) {
                    jsonArray.put(candidateToJson(candidate));
                }
                putJson(json, "candidates", jsonArray);
                webSocketClient.send(json.toString());
            }
        });
    }

    // Disconnect from room.
    @Override
    public void onDisconnected() {
        // The disconnect is posted and the looper is then stopped from the calling thread, in that
        // order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                disconnectFromRoomInternal();
            }
        });
        executor.stopLooper();
    }

    // Send a custom message to the other participant.
    @Override
    public void onLocalParams(final Map<String, String> params) {
        // Each map entry becomes a top-level string field; for example, {"k":"v"} is sent as
        // {"k":"v"}. A null or empty map sends nothing, but still requires the CONNECTED state.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (roomState != RoomState.CONNECTED) {
                    reportError("Sending message in non connected state.");
                    return;
                }
                JSONObject json = null;
                if(params != null && params.size() > 0) {
                    json = new JSONObject();
                    for(Map.Entry<String, String > entry : params.entrySet()) {
                        putJson(json, entry.getKey(), entry.getValue());
                    }
                }

                if(json != null) {
                    webSocketClient.send(json.toString());
                }
            }
        });
    }

    // --------------------------------------------------------------------
    // WebSocketChannelClient.WebSocketEvents implementation.

    @Override
    public void onWebSocketRegistered() {
        // Only the first registration after a state change triggers onSessionReady; a repeated
        // registration while CONNECTED is ignored.
        if (roomState != RoomState.CONNECTED) {
            roomState = RoomState.CONNECTED;
            AppLogger.info(TAG, "onWebSocketRegistered(), roomState = [" + roomState + "]");
            events.onSessionReady(signalingParameters);
        }
    }

    @Override
    public void onWebSocketMessage(final String message) {

        // Messages that arrive before the channel reports REGISTERED are only logged and dropped.
        if (webSocketClient.getState() != WebSocketChannelClient.WebSocketState.REGISTERED) {
            AppLogger.debug(TAG, "onWebSocketMessage() , wsClient.getState = [" + webSocketClient.getState() + "]");
            return;
        }
        try {
            // The envelope is an outer object whose "msg" string holds nested JSON text, plus an
            // optional "error". A missing "msg" throws, and the throw ends in the parse-error
            // report below.
            JSONObject json = new JSONObject(message);
            String msg = json.getString("msg");
            String errorMsg = json.optString("error");
            if (msg.length() > 0) {
                json = new JSONObject(msg);
                String type = json.optString("type");
                String addon = json.optString("addon");
                String content = json.optString("content");
                // optInt yields 0 when "msgcode" is absent, so "bye", "fulled" and "extend" then
                // pass code 0.
                int msgCode = json.optInt("msgcode");

                if (type.equals("candidate")) {
                    events.onRemoteIceCandidate(jsonToCandidate(json));
                } else if (type.equals("remove-candidates")) {
                    JSONArray candidateArray = json.getJSONArray("candidates");
                    IceCandidate[] candidates = new IceCandidate[candidateArray.length()];
                    for (int i = 0; i < candidateArray.length(); ++i) {
                        candidates[i] = jsonToCandidate(candidateArray.getJSONObject(i));
                    }
                    events.onRemoteIceCandidatesRemoved(candidates);
                } else if (type.equals("answer")) {
                    // True only when the field is present and equals 1. For example,
                    // "isfirstanswer":1 gives true, while 0 or no field gives false.
                    boolean isfirstanswer = false;
                    if (json.has("isfirstanswer")) {
                        int isFirstAnswerValue = json.optInt("isfirstanswer");
                        if (isFirstAnswerValue == 1) {
                            isfirstanswer = true;
                        }
                    }

                    // Only the side that placed the offer may accept an answer; a receiver that
                    // gets one treats it as a channel error.
                    if (isInitiator) {
                        SessionDescription sdp = new SessionDescription(
                                SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                        events.onRemoteSdp(isfirstanswer, sdp);
                    } else {
                        reportError("Received answer for call initiator: " + message);
                    }
                } else if (type.equals("offer")) {
                    // The mirror rule: only a non-initiator accepts an offer.
                    if (!isInitiator) {
                        SessionDescription sdp = new SessionDescription(
                                SessionDescription.Type.fromCanonicalForm(type), json.getString("sdp"));
                        events.onRemoteSdp(false, sdp);
                    } else {
                        reportError("Received offer for call receiver: " + message);
                    }
                } else if (type.equals("keepalive")) {
                    // keepalive, audio and video are forwarded with code -1, while fulled passes
                    // the server's msgcode.
                    events.onCmdMessage(type, -1, addon);
                } else if(type.equals("bye")) {
                    events.onCmdChannelBye(msgCode, addon);
                } else if(type.equals("audio")) {
                    events.onCmdMessage(type, -1, addon);
                } else if(type.equals("video")) {
                    events.onCmdMessage(type, -1, addon);
                } else if(type.equals("fulled")) {
                    events.onCmdMessage(type, msgCode, addon);
                } else if(type.equals("extend")) {
                    events.onCmdChannelExtend(msgCode, addon);
                } else if(type.equals("serverinfo")) {
                    events.onServerInfoMessage(content);
                } else if(type.equals("transmit")) {
                    events.onRoomMessage(content);
                } else {
                    // Unknown types are only logged, so new server message types do not put the
                    // room into ERROR.
                    AppLogger.debug(TAG, "onWebSocketMessage() ,unkown msg = [" + message + "]");
                }
            } else {
                // An empty "msg" counts as a failure: the server's error text is reported if
                // present, otherwise the raw message is.
                if (errorMsg != null && errorMsg.length() > 0) {
                    reportError("WebSocket error message: " + errorMsg);
                } else {
                    reportError("Unexpected WebSocket message: " + message);
                }
            }
        } catch (JSONException e) {
            reportError("WebSocket message JSON parsing error: " + e.toString());
        }

    }

    @Override
    public void onWebSocketError(String method, String errorMessage) {
        AppLogger.debug(TAG, "onWebSocketError() , type = [" + method + "]" + ", description = [" + errorMessage + "]");
        // Failures of the register or connect steps become join failures with code 0 and skip the
        // stats event. Any other method, including an empty one, becomes a channel error and
        // records a stats event.
        if (!TextUtils.isEmpty(method)) {
            if (method.equals("register") || method.equals("connect")) {
                reportJoinRoomError(0, errorMessage);
                return;
            }
        }
        reportError("WebSocket error: " + errorMessage);
        StatsReporter.getInstance().reportEvent("1", "10500");
    }

    @Override
    public void onWebSocketClosed() {
        // Unlike most state changes, this one is not posted to the executor; it runs on whatever
        // thread the channel client calls from.
        roomState = RoomState.CLOSED;
        events.onRoomClosed();
    }

    @Override
    public void onChannelClosed() {
        // Reconnects only when the channel reports CLOSED; any other state, or no client yet, does
        // nothing.
        if (webSocketClient != null) {
            WebSocketChannelClient.WebSocketState state = webSocketClient.getState();
            if (state == WebSocketChannelClient.WebSocketState.CLOSED) {
                AppLogger.debug(TAG, "reConnectToRoom()");
                webSocketClient.reconnect();
            }
        }
    }

    @Override
    public void onDataMessage(DataMessage dataMessage) {
        roomSink = dataMessage;
    }

    /**
     * Runs on the executor, posted by the fetcher listener. Loopback needs a fresh room where this
     * side is initiator and no offer exists; otherwise the room counts as busy. A non-loopback
     * receiver without an offer is only logged and goes on.
     */
    private void onSignalingParametersReady(final SessionInfo params) {
        AppLogger.debug(TAG, "signalingParametersReady()");

        if (connectionParameters.loopback) {
            if (!params.initiator || params.offer != null) {
                reportJoinRoomError(-1, "Loopback room is busy.");
                return;
            }
        } else {
            if (!params.initiator && params.offer == null) {
                AppLogger.error(TAG, "signalingParametersReady() ," + "No offer SDP in room response");
            }
        }
        // These fields must be set before registration, because onWebSocketRegistered hands
        // signalingParameters to onSessionReady.
        isInitiator = params.initiator;
        messageUrl = messageUrl(connectionParameters, params);
        leaveUrl = leaveUrl(connectionParameters, params);
        this.signalingParameters = params;

        String sessionName = "";
        // The session name is the caller's room id when it is non-empty, otherwise the signaling
        // URL returned by the server.
        if (TextUtils.isEmpty(connectionParameters.roomId)) {
            sessionName = signalingParameters.signalingUrl;     // use signalingurl as session name
        } else {
            sessionName = connectionParameters.roomId;          // use roomid as session name
        }

        if (roomSink != null) {
            roomSink.onConnectedToRoom(sessionName, signalingParameters.roomId);
        }

        // The token is set before register is called, so it is available when the channel
        // registers.
        webSocketClient.setRoomToken(signalingParameters.roomToken);
        webSocketClient.register(sessionName, signalingParameters.roomId, signalingParameters.clientId);

    }
}
