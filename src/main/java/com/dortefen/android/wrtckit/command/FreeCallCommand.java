/*
 * Adds a duration and a message status that travel inside the extend JSON. parseData reads them
 * back after the base parse, and addDurationAndStatus writes them into an extend string.
 */
package com.dortefen.android.wrtckit.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeCallCommand extends CallCommand {

    public int duration;
    public int msg_status;

    @Override
    public void parseData(JSONObject data) {
        // Must run first, since extend is only set by the base parse.
        super.parseData(data);
        // Missing keys or an extend that is not JSON leave duration and msg_status at their
        // current values, 0 on a new object.
        if (!TextUtils.isEmpty(extend)) {
            try {
                JSONObject jsonObj = new JSONObject(extend);
                duration = jsonObj.optInt("duration");
                msg_status = jsonObj.optInt("msg_status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: duration 30, status 2 and extend {"isMix":"1"} give an object holding isMix,
     * duration 30 and msg_status 2. An empty extend starts a new object, and an unparsable one
     * returns "".
     */
    public static String addDurationAndStatus(int duration, int status, String extend) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(extend)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(extend);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject != null) {
            try {
                jsonObject.put("duration", duration);
                jsonObject.put("msg_status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject == null ? "" : jsonObject.toString();
    }

}
