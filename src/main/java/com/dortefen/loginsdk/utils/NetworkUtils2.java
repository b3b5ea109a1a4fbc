package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import login2.LoginSettings;

/**
 * Whether the device is online, asked before each passport call.
 */
public final class NetworkUtils2 {

    public static boolean isNetworkAvailable() {
        Context context = LoginSettings.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }
}
