/*
 * Represents an update event from a given id and source, with its details kept as event_info text.
 * parseRunningModeEvent picks a subclass from event_type; only "runningMode" is recognised, and
 * any other or empty type yields null.
 */
package com.dortefen.android.wrtckit.command;

import android.text.TextUtils;

import org.json.JSONObject;

public class UpdateEventCommand extends Command2 {

    public String fromId;
    public int fromSource;
    public String eventType;
    public String eventInfo;

    /**
     * Example: {"event_type":"runningMode","from_id":"u1","event_info":"{\"runningMode\":2}"}
     * gives an event from u1 with runningMode 2, read from the whole command object.
     */
    public static RunningModeEvent parseRunningModeEvent(JSONObject jsonObj) {
        if (jsonObj != null) {
            String eventType = jsonObj.optString("event_type");
            if (!TextUtils.isEmpty(eventType)) {
                switch (eventType) {
                    case "runningMode":
                        RunningModeEvent event = new RunningModeEvent();
                        event.eventType = eventType;
                        event.parseData(jsonObj);
                        return event;
                }
            }
        }
        return null;
    }

    @Override
    public void parseData(JSONObject data) {
        if (data != null) {
            fromId = data.optString("from_id");
            // optInt yields 0 when from_source is missing or not a
            // number, so no exception escapes here.
            fromSource = data.optInt("from_source");
            eventInfo = data.optString("event_info");
        }
    }
}
