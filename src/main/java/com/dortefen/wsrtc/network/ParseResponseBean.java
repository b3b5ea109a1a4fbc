/*
 * Turns a JSON response string into flat fields using org.json. The constructor parses at once and
 * swallows any exception after logging it, so callers always get an object and must check the
 * fields rather than catch errors. Any field that is not parsed stays at its default of 0 or null.
 */
package com.dortefen.wsrtc.network;

import com.dortefen.wsrtc.util.WLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * -------> bean
 * <p>
 * Wsrtc bean
 */
public class ParseResponseBean {
    private final String TAG = ParseResponseBean.class.getSimpleName();
    private int mCode;
    private String mMessage;
    private String mType;
    private String mResponse;
    private String mTransaction;
    private String mRoomId;
    private int mStreamIndex;
    private String mClientId;

    /**
     * If the text is not a JSON object, new JSONObject throws before any field is set, so every
     * getter returns 0 or null.
     */
    public ParseResponseBean(String msg) {
        try {
            parseJson(msg);
        } catch (Exception e) {
            WLogUtils.e(TAG, "ParseResponseBean --> message : " + msg + ",e:" + e.toString());
            e.printStackTrace();
        }
    }

    public String getClientId() {
        return mClientId;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getResponse() {
        return mResponse;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public int getStreamIndex() {
        return mStreamIndex;
    }

    public String getTransaction() {
        return mTransaction;
    }

    public String getType() {
        return mType;
    }

    public void parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // The opt calls do not throw on missing keys: a missing code gives 0 and a missing string
        // key gives an empty string rather than null.
        mCode = object.optInt("code");
        mMessage = object.optString("message");
        mType = object.optString("type");
        mResponse = object.optString("response");
        mTransaction = object.optString("transaction");
        mRoomId = object.optString("room_id");
        // A "client" entry that is not an object makes getJSONObject throw; the top-level fields
        // above are already set, while stream index and client id keep their defaults.
        if (object.has("client")) {
            JSONObject clientObject = object.getJSONObject("client");
            mStreamIndex = clientObject.optInt("stream_index");
            mClientId = clientObject.optString("client_id");
        }
    }

    @Override
    public String toString() {
        return "WSRTCParseResponseInfo{" +
                "code=" + mCode +
                ", message='" + mMessage + '\'' +
                ", type='" + mType + '\'' +
                ", response='" + mResponse + '\'' +
                ", transaction='" + mTransaction + '\'' +
                ", room_id='" + mRoomId + '\'' +
                ", stream_index=" + mStreamIndex +
                ", client_id='" + mClientId + '\'' +
                '}';
    }
}
