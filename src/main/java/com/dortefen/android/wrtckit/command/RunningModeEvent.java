/*
 * Reads room id, extend and runningMode by parsing the event_info text of an update event as its
 * own JSON object.
 */
package com.dortefen.android.wrtckit.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningModeEvent extends UpdateEventCommand {

    public static final int CHANGE_MIXED = 1;
    public String roomId;
    public int runningMode;
    public String extend;

    @Override
    public void parseData(JSONObject data) {
        // The base parse fills eventInfo, which everything below depends on.
        super.parseData(data);
        if (!TextUtils.isEmpty(eventInfo)) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(eventInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj != null) {
                roomId = jsonObj.optString("room_id");
                extend = jsonObj.optString("extend");
                // A missing or non-numeric runningMode reads as 0.
                runningMode = jsonObj.optInt("runningMode");
            }
        }
    }
}
