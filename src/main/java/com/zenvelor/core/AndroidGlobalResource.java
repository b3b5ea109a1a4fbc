package com.zenvelor.core;

import android.content.Context;

/**
 * The application context the SDK reads its resources (shaders, assets) from.
 */
public class AndroidGlobalResource {
    private static Context sApplication;

    public static void registerApplication(Context context) {
        sApplication = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplication() {
        return sApplication;
    }
}
