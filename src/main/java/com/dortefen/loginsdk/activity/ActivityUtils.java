package com.dortefen.loginsdk.activity;

import android.app.Activity;

/** Page transitions of the login screens. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** A page shown as a dialog closes without the slide of a full page. */
    public static void closeDialogAcitvityTrans(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
