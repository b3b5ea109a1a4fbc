package command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IM command of the call kit: {"name":"CALL","data":{...}} is a call (a call record when its
 * data carries "duration"), {"name":"UPDATEEVENT","event_type":"inviting","event_info":"{...}"}
 * an inviting signal. Anything else parses to null.
 */
public abstract class BaseCommand {
    public static final String COMMAND_CALL = "CALL";
    public static final String COMMAND_UPDATE_EVENT = "UPDATEEVENT";

    public static BaseCommand parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String name = object.optString("name");
            if (COMMAND_CALL.equals(name)) {
                JSONObject data = object.optJSONObject("data");
                if (data == null) {
                    return null;
                }
                CallCommand call = data.has("duration") ? new CallRecordCommand() : new CallCommand();
                call.parseData(data);
                return call;
            } else if (COMMAND_UPDATE_EVENT.equals(name)
                    && InvitingSignal.EVENT_TYPE.equals(object.optString("event_type"))) {
                InvitingSignal signal = new InvitingSignal();
                signal.parseEvent(object);
                return signal;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
