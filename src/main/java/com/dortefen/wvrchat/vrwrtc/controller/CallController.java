package com.dortefen.wvrchat.vrwrtc.controller;

import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.network.ServerUrls;
import com.dortefen.wvrchat.network.http.HttpCallback;
import com.dortefen.wvrchat.network.http.vr.RequestParamsHelper;

import java.util.HashMap;
import java.util.Map;

/** One VR call's requests to the VR chat server: accept, refuse, busy, cancel, hang up. */
public class CallController {
    private final WVRCallCommand command;

    public CallController(WVRCallCommand command) {
        this.command = command;
    }

    public static void operate(WVRCallCommand command, String action, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", command.getRoomId());
        params.put("order_id", command.getOrderId());
        params.put("duration", command.getVRDuration());
        RequestParamsHelper.INSTANCE.sendRequest(ServerUrls.INSTANCE.getApiUrl() + "/vr/" + action, params, command, callback);
    }

    public void operate(String action, HttpCallback callback) {
        operate(command, action, callback);
    }
}
