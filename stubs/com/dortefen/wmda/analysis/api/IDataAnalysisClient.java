package com.dortefen.wmda.analysis.api;

import java.util.HashMap;

/** Stand-in for the closed analytics SDK's client (see {@code DataAnalysisApi}). */
public interface IDataAnalysisClient {
    void trackEvent(long eventId, HashMap<String, String> params);
}
