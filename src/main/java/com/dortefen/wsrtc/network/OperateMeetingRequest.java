/*
 * Posts a JSON meeting operation, identified by an action code, for the room held in the
 * CommonBean. createParams packs user, room, action, role and msg, and the reply is parsed into an
 * OperateMeetingBean. exec starts the post and only logs on success, so callers get no result
 * back. BusyRequest extends this class and substitutes its own room parameter.
 */
package com.dortefen.wsrtc.network;

import com.dortefen.wsrtc.network.http.ApiRequest;
import com.dortefen.wsrtc.util.GsonUtils;
import com.dortefen.wsrtc.util.UrlUtils;
import com.dortefen.wsrtc.util.WLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * -------> operate meeting request
 * <p>
 * Wsrtc operate meeting
 */
public class OperateMeetingRequest extends BaseMeetingRequest<OperateMeetingBean> {
    private String msg;
    private String mAction;

    /**
     * Delegates with an empty msg, so the msg parameter is sent as "" rather than left out of the
     * body.
     */
    public OperateMeetingRequest(CommonBean commonBean, String action) {
        this(commonBean, "", action);
    }

    public OperateMeetingRequest(CommonBean commonBean, String msg, String action) {
        mCommonBean = commonBean;
        this.msg = msg;
        mAction = action;
    }

    @Override
    public String createUrl() {
        return UrlUtils.getOperateMeetingUrl();
    }


    @Override
    public boolean isRequestJson() {
        return true;
    }

    @Override
    public Map<String, String> createParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", mCommonBean.getUserId());
        params.put("room_id", mCommonBean.getRoomId());
        params.put("action", mAction);
        params.put("role", mCommonBean.getRole());
        params.put("msg", msg);
        return params;
    }

    @Override
    public int getCode(OperateMeetingBean response) {
        return response.getCode();
    }

    @Override
    public String getMsg(OperateMeetingBean response) {
        return response.getMessage();
    }

    @Override
    public OperateMeetingBean parseJson(String json) {
        return GsonUtils.parseOperateMeetingJson(json);
    }

    /**
     * Fire-and-forget: only onSuccess is overridden, and it just logs the action, code and
     * message.
     */
    public void exec() {
        postData(new ApiRequest.MeetingCreateCallback<OperateMeetingBean>() {
            @Override
            public void onSuccess(int code, String message, OperateMeetingBean response) {
                WLogUtils.d(ApiRequest.TAG, "onSuccess -> action : " + mAction + "code : " + code + ", msg : " + message);
            }
        });
    }
}
