package command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finished call reported by the IM service, to be written into the chat as a record.
 */
public class CallRecordCommand extends CallCommand {
    public int durationSeconds;
    public int status;

    @Override
    void parseData(JSONObject data) {
        super.parseData(data);
        durationSeconds = data.optInt("duration");
        status = data.optInt("status");
    }

    /**
     * Adds duration and status to the business parameters; an empty or invalid one starts anew.
     */
    public static String buildExtend(int durationSeconds, int status, String bsParam) {
        JSONObject json;
        try {
            json = bsParam == null || bsParam.isEmpty() ? new JSONObject() : new JSONObject(bsParam);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        try {
            json.put("duration", durationSeconds);
            json.put("msg_status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
