package com.getui.gtc.dim;

/** Stand-in for Getui's device-info provider hook (not served), see {@link DimManager}. */
public interface AppDataProvider {
    Object getAppData(String key);

    void onDataFailed(String key, Throwable error);
}
