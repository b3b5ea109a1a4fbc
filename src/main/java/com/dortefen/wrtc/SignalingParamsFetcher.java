package com.dortefen.wrtc;

import com.dortefen.wrtc.util.AsyncHttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.IceCandidate;
import org.wrtc.PeerConnection;
import org.wrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts the join message to the room server and turns its answer into the session parameters:
 * {"result":"SUCCESS","params":{"is_initiator","room_id","client_id","token","wss_url",
 * "ice_servers":[{"urls","username","credential"}],"messages":[offer and candidates]}}.
 */
public class SignalingParamsFetcher {
    private final String roomUrl;
    private final String roomMessage;
    private final ParamsListener events;

    public interface ParamsListener {
        void onSignalingParametersReady(SignalingEvents.SessionInfo params);

        void onSignalingParametersError(int errcode, String description);
    }

    public SignalingParamsFetcher(String roomUrl, String roomMessage, ParamsListener events) {
        this.roomUrl = roomUrl;
        this.roomMessage = roomMessage;
        this.events = events;
    }

    public void fetchParameters() {
        post();
    }

    public void fetchParametersV2() {
        post();
    }

    private void post() {
        new AsyncHttpURLConnection("POST", roomUrl, roomMessage, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                events.onSignalingParametersError(-1, errorMessage);
            }

            @Override
            public void onHttpComplete(String response) {
                roomHttpResponseParse(response);
            }
        }).send();
    }

    private void roomHttpResponseParse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String result = json.getString("result");
            if (!result.equals("SUCCESS")) {
                events.onSignalingParametersError(json.optInt("code", -1), result);
                return;
            }
            JSONObject params = json.getJSONObject("params");
            boolean initiator = params.optBoolean("is_initiator");
            SessionDescription offer = null;
            List<IceCandidate> candidates = new ArrayList<>();
            JSONArray messages = params.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String type = message.optString("type");
                if (type.equals("offer")) {
                    offer = new SessionDescription(SessionDescription.Type.OFFER, message.getString("sdp"));
                } else if (type.equals("candidate")) {
                    candidates.add(new IceCandidate(message.getString("id"), message.getInt("label"),
                            message.getString("candidate")));
                }
            }
            List<PeerConnection.IceServer> iceServers = new ArrayList<>();
            JSONArray servers = params.optJSONArray("ice_servers");
            for (int i = 0; servers != null && i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                iceServers.add(new PeerConnection.IceServer(server.getString("urls"),
                        server.optString("username"), server.optString("credential")));
            }
            events.onSignalingParametersReady(new SignalingEvents.SessionInfo(iceServers, initiator,
                    params.getString("room_id"), params.optString("client_id"), params.optString("token"),
                    params.optString("wss_url"), offer, candidates));
        } catch (JSONException e) {
            events.onSignalingParametersError(-1, "Room JSON parsing error: " + e.toString());
        }
    }
}
