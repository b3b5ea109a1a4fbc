/*
 * Posts a non-JSON command to a per-room URL, sending only the action under the key "code". It
 * sends no headers, because createHeaders is overridden to return an empty map. The reply is
 * parsed into a SendCommandBean, and exec only logs success.
 */
package com.dortefen.wsrtc.network;

import com.dortefen.wsrtc.network.http.ApiRequest;
import com.dortefen.wsrtc.util.GsonUtils;
import com.dortefen.wsrtc.util.UrlUtils;
import com.dortefen.wsrtc.util.WLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * -------> Send Command Request
 * <p>
 * Wsrtc Send Command Request
 */
public class SendCommandRequest extends BaseMeetingRequest<SendCommandBean> {
    private String mAction;
    private String mRoomId;
    public SendCommandRequest(CommonBean commonBean,String action,String roomId) {
        mCommonBean = commonBean;
        mAction = action;
        mRoomId =roomId;
    }

    @Override
    public String createUrl() {
        // The room id is appended as a path segment; for room id "r1" the URL is the base
        // send-command URL followed by "/r1".
        return UrlUtils.getSendCommandUrl()+"/"+mRoomId;
    }

    @Override
    public boolean isRequestJson() {
        return false;
    }

    @Override
    public Map<String, String> createParams() {
        Map<String, String> params = new HashMap<>();
        // The action string is sent under the key "code", not under "action" as in the operate
        // requests.
        params.put("code", mAction);
        return params;
    }

    /**
     * Replaces the base headers, so none of the CommonBean identity values are sent and
     * mCommonBean goes unused by this request.
     */
    @Override
    public Map<String, String> createHeaders() {
        return new HashMap<>();
    }

    @Override
    public int getCode(SendCommandBean response) {
        return response.getCode();
    }

    @Override
    public String getMsg(SendCommandBean response) {
        return response.getMessage();
    }

    @Override
    public SendCommandBean parseJson(String json) {
        return GsonUtils.parseSendCommandJson(json);
    }

    public void exec() {
        postData(new ApiRequest.MeetingCreateCallback<SendCommandBean>() {
            @Override
            public void onSuccess(int code, String message, SendCommandBean response) {
                WLogUtils.d(ApiRequest.TAG, "onSuccess -> action : " + mAction + "code : " + code + ", msg : " + message);
            }
        });
    }
}
