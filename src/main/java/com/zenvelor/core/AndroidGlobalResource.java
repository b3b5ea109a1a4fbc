package com.zenvelor.core;

import android.content.Context;

import com.zenvelor.report.ReportDataManager;

/**
 * The application the SDK works for: the context it reads its resources (shaders, assets) from.
 * Registering it also sets up the quality reports' device part, under the app's package name,
 * unless the app did that itself.
 */
public class AndroidGlobalResource {
    private static Context sApplication;

    public static void registerApplication(Context context) {
        sApplication = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (ReportDataManager.getInstance().getBaseMsg() == null) {
            ReportDataManager.getInstance().init(sApplication, sApplication.getPackageName());
        }
    }

    public static Context getApplication() {
        return sApplication;
    }
}
