package com.dortefen.wmda.analysis;

import android.content.Context;

import com.dortefen.wmda.analysis.api.IDataAnalysisClient;
import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.api.WMDAConfig;

import java.util.HashMap;

/**
 * Stand-in for the closed analytics SDK's per-app client factory: a client tracks through
 * {@link WMDA} under its own app id; privacy consent is shared with it.
 */
public final class DataAnalysisApi {
    private DataAnalysisApi() {
    }

    public static void setPrivacyGranted(boolean granted) {
        WMDA.setPrivacyGranted(granted);
    }

    public static IDataAnalysisClient create(Context context, String appId, String appKey) {
        return new IDataAnalysisClient() {
            @Override
            public void trackEvent(long eventId, HashMap<String, String> params) {
                HashMap<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params);
                all.put("appId", appId);
                WMDA.trackEvent(eventId, all);
            }
        };
    }
}
