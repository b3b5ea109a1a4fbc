package com.dortefen.wvrchat.util;

import android.content.Context;
import android.text.TextUtils;

/** The application context and screen height the VR chat was started with. */
public class AppContextHolder {
    public static Context context;
    public static Context appContext;
    public static int screenHeight;

    public static void init(Context context) {
        AppContextHolder.context = context.getApplicationContext();
        appContext = AppContextHolder.context;
        screenHeight = appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /** The image URL with the wanted size as h and w query parameters; "" for none. */
    public static String getSizedImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url + (url.lastIndexOf('/') < url.lastIndexOf('?') ? "&" : "?") + "h=" + height + "&w=" + width;
    }
}
