package com.dortefen.loginsdk.utils;

import android.content.Context;

import java.util.Map;

import login2.LoginPrefs;

/**
 * Keeps a verified session's user params: its user id ("uid") and session ("PPU").
 */
public final class UserParamsSaver {

    private UserParamsSaver() {
    }

    public static void save(Context context, Map<String, String> params) {
        LoginPrefs.setUserId(params.get("uid"));
        LoginPrefs.setPpu(params.get("PPU"));
    }
}
