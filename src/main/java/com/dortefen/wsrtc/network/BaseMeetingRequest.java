/*
 * Builds the HTTP header map shared by the meeting requests. It combines fixed client values with
 * identity values read from the CommonBean, which each subclass stores in mCommonBean before a
 * request is made.
 */
package com.dortefen.wsrtc.network;

import com.dortefen.wsrtc.network.http.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * -------> create header
 * <p>
 * Wsrtc create header
 */
public abstract class BaseMeetingRequest<T> extends ApiRequest<T> {
    /**
     * Set in the subclass constructors; createHeaders dereferences it on every call, so a null
     * bean makes header building throw NullPointerException.
     */
    protected CommonBean mCommonBean;

    @Override
    public Map<String, String> createHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("logintype","1v1");
        headers.put("rtcappid", mCommonBean.getRTCAppid());
        headers.put("imtoken", mCommonBean.getImToken());
        headers.put("imappid", mCommonBean.getImAppid());
        headers.put("userid", mCommonBean.getUserId());
        headers.put("source", mCommonBean.getSource());
        headers.put("clienttype", mCommonBean.getClientType());
        headers.put("clientinnerversion", "1.2.1.0");
        headers.put("ostype", "android");
        headers.put("deviceid", mCommonBean.getDeviceId());
        headers.put("platform", "a");
        headers.put("encry","true");
        return headers;
    }
}
