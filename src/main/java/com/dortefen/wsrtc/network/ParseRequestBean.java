package com.dortefen.wsrtc.network;

import com.dortefen.wsrtc.util.WLogUtils;

import org.json.JSONObject;

/**
 * A signal request pushed by the meeting server:
 * {"request":"signal","type":"fulled","msgcode":101,"room_id":"...","body":"..."}.
 */
public class ParseRequestBean {
    private final String TAG = ParseRequestBean.class.getSimpleName();
    private String mType = "";
    private int mMsgCode;
    private String mRoomId;
    private String mBody;

    public ParseRequestBean(String msg) {
        try {
            JSONObject object = new JSONObject(msg);
            mType = object.optString("type");
            mMsgCode = object.optInt("msgcode");
            mRoomId = object.optString("room_id");
            mBody = object.optString("body");
        } catch (Exception e) {
            WLogUtils.e(TAG, "ParseRequestBean --> message : " + msg + ",e:" + e.toString());
        }
    }

    public String getType() {
        return mType;
    }

    public int getMsgCode() {
        return mMsgCode;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public String getBody() {
        return mBody;
    }

    @Override
    public String toString() {
        return "ParseRequestBean{type='" + mType + "', msgcode=" + mMsgCode + ", room_id='" + mRoomId
                + "', body='" + mBody + "'}";
    }
}
