/*
 * Turns a JSON command string into a typed command chosen by its "name" key. CALL and FREECALL
 * build a CallCommand or FreeCallCommand filled from the nested "data" object. UPDATEEVENT is
 * handed whole to the event parser. Unparsable text, or an empty or unknown name, returns null.
 */
package com.dortefen.android.wrtckit.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Command2 {

    public static final String COMMAND_CALL = "CALL";
    public static final String COMMAND_IP_CALL = "FREECALL";
    public static final String COMMAND_UPDATE_EVENT = "UPDATEEVENT";

    /**
     * Example: {"name":"CALL","data":{"room_id":"r1"}} yields a CallCommand with roomId "r1". A
     * missing data object passes null to parseData, which then sets nothing.
     */
    public static Command2 parse(String cmdInfo) {
        Command2 cmd = null;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(cmdInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            String cmdName = jsonObj.optString("name");
            if (!TextUtils.isEmpty(cmdName)) {
                switch (cmdName) {
                    case COMMAND_CALL:
                        cmd = new CallCommand();
                        break;
                    case COMMAND_IP_CALL:
                        cmd = new FreeCallCommand();
                        break;
                    case COMMAND_UPDATE_EVENT:
                        // Returns early because the event parser reads top-level keys of the whole
                        // object, not of data.
                        return UpdateEventCommand.parseRunningModeEvent(jsonObj);
                }
            }
            if (cmd != null) {
                cmd.parseData(jsonObj.optJSONObject("data"));
            }
        }
        return cmd;
    }

    public abstract void parseData(JSONObject jsonObj);

}
