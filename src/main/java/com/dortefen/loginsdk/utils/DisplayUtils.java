package com.dortefen.loginsdk.utils;

import android.content.Context;

/**
 * dp to pixels for the login pages' layouts.
 */
public final class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
