/*
 * Models one call command: sender and target ids, sources, names and avatars, a room, a call type
 * and a JSON extend string. Outgoing commands come from create or createWithType and are marked as
 * initiator. Incoming ones are filled by parseData from a JSON object, with isInitiator cleared. A
 * call counts as mixed when extend holds an "isMix" key equal to "1", which create writes and
 * isMixedExtend reads back.
 */
package com.dortefen.android.wrtckit.command;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallCommand extends Command2 {

    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_FREECALL = "freecall";

    public String toId;
    public int toSource;
    /**
     * Name and avatar of the target, read from to_name and to_url when parsed.
     */
    public String otherName;
    public String otherAvatar;
    public String senderId;
    public int senderSource;
    /**
     * Only parseData sets these; both factories leave them null.
     */
    private String senderName;
    private String senderAvatar;
    /**
     * cmdId, roomId and createTime are filled only by parseData; factory-built commands keep 0 or
     * null.
     */
    public long cmdId;
    public String roomId;

    public long createTime;

    public String callType;
    public String extend;
    public boolean isInitiator;
    /**
     * Set by create and, from extend, by parseData; createWithType leaves it false.
     */
    public boolean isMixed;

    public String getToId() {
        return toId;
    }

    public int getToSource() {
        return toSource;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSenderSource() {
        return senderSource;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public long getCmdId() {
        return cmdId;
    }

    public String getRoomId() {
        return roomId;
    }


    public long getCreateTime() {
        return createTime;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * Builds an outgoing audio call marked mixed and puts "isMix":"1" into extend. A null or empty
     * extend becomes {"isMix":"1"}. A JSON extend such as {"a":2} keeps its keys and gains isMix,
     * replacing any earlier value. If extend is not valid JSON, the exception is only printed and
     * extend stays null while isMixed is still true.
     */
    public static CallCommand create(String senderId, int senderSource, String otherId,
                                     int otherSource, String otherAvatar, String otherName, String extend) {
        CallCommand commandInfo = new CallCommand();
        commandInfo.callType = TYPE_AUDIO;
        commandInfo.isMixed = true;
        commandInfo.isInitiator = true;
        commandInfo.toId = otherId;
        commandInfo.toSource = otherSource;
        commandInfo.otherAvatar = otherAvatar;
        commandInfo.otherName = otherName;
        commandInfo.senderId = senderId;
        commandInfo.senderSource = senderSource;
        if (TextUtils.isEmpty(extend)) {
            try {
                commandInfo.extend = new JSONObject().put("isMix", "1").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                commandInfo.extend = new JSONObject(extend).put("isMix", "1").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commandInfo;
    }

    /**
     * Builds an outgoing call of any type and stores extend unchanged. No isMix is added and
     * isMixed is not derived, so it stays false even if extend already holds isMix "1".
     */
    public static CallCommand createWithType(String callType, String senderId, int senderSource, String otherId,
                                             int otherSource, String otherAvatar, String otherName, String extend) {
        CallCommand commandInfo = new CallCommand();
        commandInfo.callType = callType;
        commandInfo.isInitiator = true;
        commandInfo.toId = otherId;
        commandInfo.toSource = otherSource;
        commandInfo.otherAvatar = otherAvatar;
        commandInfo.otherName = otherName;
        commandInfo.senderId = senderId;
        commandInfo.senderSource = senderSource;
        commandInfo.extend = extend;
        return commandInfo;
    }

    /**
     * Package-private, so other packages obtain instances through the factories or Command2.parse.
     */
    CallCommand() {

    }

    /**
     * True only when extend parses as a JSON object whose isMix reads as the string "1"; null,
     * empty or unparsable text gives false. optString turns a number into text, so {"isMix":1}
     * also counts.
     */
    public static boolean isMixedExtend(String extend) {
        if (TextUtils.isEmpty(extend)) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed parse leaves jsonObject null, which maps to the empty string and so to false.
        String isMix = jsonObject != null ? jsonObject.optString("isMix") : "";
        return isMix.equals("1");
    }

    /**
     * Fills every field from an incoming command's data; the opt getters give "" or 0 for missing
     * keys, so a partial payload does not throw. Null data leaves all fields as they were.
     */
    @Override
    public void parseData(JSONObject data) {
        if (data != null) {
            isInitiator = false;
            senderId = data.optString("sender_id");
            senderSource = data.optInt("sender_source");
            senderName = data.optString("sender_name");
            senderAvatar = data.optString("sender_url");
            toId = data.optString("to_id");
            toSource = data.optInt("to_source");
            otherName = data.optString("to_name");
            otherAvatar = data.optString("to_url");
            cmdId = data.optLong("cmd_id");
            roomId = data.optString("room_id");
            createTime = data.optLong("create_time");
            callType = data.optString("call_type");
            extend = data.optString("extend");
            // Derived from extend rather than a separate key, matching the marker create writes.
            isMixed = isMixedExtend(extend);
        }
    }

    @Override
    public String toString() {
        return "CallCommand{" +
                "isInitiator=" + isInitiator +
                ", otherId='" + toId + '\'' +
                ", otherSource=" + toSource +
                ", otherName='" + otherName + '\'' +
                ", otherAvatar='" + otherAvatar + '\'' +
                ", senderId='" + senderId + '\'' +
                ", senderSource='" + senderSource + '\'' +
                ", senderName='" + senderName + '\'' +
                ", senderAvatar='" + senderAvatar + '\'' +
                ", cmdId=" + cmdId +
                ", roomId='" + roomId + '\'' +
                ", createTime=" + createTime +
                ", callType='" + callType + '\'' +
                ", extend='" + extend + '\'' +
                ", isMixed=" + isMixed +
                '}';
    }
}
