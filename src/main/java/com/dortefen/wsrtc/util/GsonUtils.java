package com.dortefen.wsrtc.util;

import com.dortefen.wsrtc.network.CreateMeetingBean;
import com.dortefen.wsrtc.network.OperateMeetingBean;
import com.dortefen.wsrtc.network.SendCommandBean;
import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static CreateMeetingBean parseCreateMeetingJson(String json) {
        return GSON.fromJson(json, CreateMeetingBean.class);
    }

    public static OperateMeetingBean parseOperateMeetingJson(String json) {
        return GSON.fromJson(json, OperateMeetingBean.class);
    }

    public static SendCommandBean parseSendCommandJson(String json) {
        return GSON.fromJson(json, SendCommandBean.class);
    }
}
