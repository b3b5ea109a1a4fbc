package com.getui.gtc.dim;

import android.content.Context;

/** Stand-in for Getui's device-info manager (not served): it keeps the app's data provider. */
public class DimManager {
    private static final DimManager INSTANCE = new DimManager();
    private AppDataProvider provider;

    public static DimManager getInstance() {
        return INSTANCE;
    }

    public void setAppDataProvider(Context context, AppDataProvider appDataProvider) {
        provider = appDataProvider;
    }
}
