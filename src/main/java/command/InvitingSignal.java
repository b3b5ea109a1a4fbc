package command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "inviting" event of a mixed call: the callee tells the caller (signal type 1) that its call
 * screen is up. The fields travel as the event info.
 */
public class InvitingSignal extends CallEventInfo {
    public static final String EVENT_TYPE = "inviting";

    public int signalType;
    public String bsParam;
    public String roomId;
    public String pid;
    public long callSeq;
    public String roomKey;
    public int roomKeyType;
    public boolean isInitiator;

    public InvitingSignal() {
        eventType = EVENT_TYPE;
    }

    /** The event info that parseEvent reads back. */
    public String toEventInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("signal_type", signalType);
            info.put("bs_param", bsParam);
            info.put("room_id", roomId);
            info.put("pid", pid);
            info.put("call_seq", callSeq);
            info.put("room_key", roomKey);
            info.put("room_key_type", roomKeyType);
            info.put("is_initiator", isInitiator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    void parseEvent(JSONObject object) throws JSONException {
        senderId = object.optString("from_id");
        senderSource = object.optInt("from_source");
        JSONObject info = new JSONObject(object.optString("event_info", "{}"));
        signalType = info.optInt("signal_type");
        bsParam = info.optString("bs_param");
        roomId = info.optString("room_id");
        pid = info.optString("pid");
        callSeq = info.optLong("call_seq");
        roomKey = info.optString("room_key");
        roomKeyType = info.optInt("room_key_type");
        isInitiator = info.optBoolean("is_initiator");
        eventInfo = info.toString();
    }
}
