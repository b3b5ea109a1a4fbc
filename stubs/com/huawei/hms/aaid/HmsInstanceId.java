package com.huawei.hms.aaid;

import android.content.Context;

/** Stand-in for Huawei HMS push ids (not served): without HMS Core there is no token. */
public class HmsInstanceId {
    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws Exception {
        throw new Exception("HMS Core is not available");
    }
}
