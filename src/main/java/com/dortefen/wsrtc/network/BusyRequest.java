/*
 * Sends the busy operation (action "6") for a given room, reusing OperateMeetingRequest's URL,
 * parsing and exec but supplying its own parameters.
 */
package com.dortefen.wsrtc.network;

import java.util.HashMap;
import java.util.Map;

/**
 * -------> Busy Request
 * Wsrtc Busy Request
 * <p>
 */
public class BusyRequest extends OperateMeetingRequest {
    private String mChannelId;

    public BusyRequest(CommonBean commonBean,String channelId) {
        super(commonBean, "6");
        mChannelId = channelId;
    }



    @Override
    public Map<String, String> createParams() {
        // Uses the passed channel as room_id instead of the bean's room, and always sends an empty
        // msg.
        Map<String, String> params = new HashMap<>();
        params.put("userid", mCommonBean.getUserId());
        params.put("room_id", mChannelId);
        params.put("action", "6");
        params.put("role", mCommonBean.getRole());
        params.put("msg","");
        return params;
    }


}
