package com.dortefen.wvrchat.network;

import com.dortefen.wvrchat.api.WVRCallback;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.network.http.vr.RequestParamsHelper;

import java.util.HashMap;
import java.util.Map;

/** Hands the slider captcha's result to the VR chat server. */
public class VerifyNetwork {
    public static void verify(WVRCallCommand command, String result, String sessionId, String serial, WVRCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", command.getRoomId());
        params.put("session_id", sessionId);
        params.put("seriald", serial);
        params.put("verify_result", result);
        RequestParamsHelper.INSTANCE.sendRequest(ServerUrls.INSTANCE.getApiUrl() + "/vr/verify", params, command,
                (code, message, data) -> {
                    if (callback != null) {
                        callback.done(code, message);
                    }
                });
    }
}
