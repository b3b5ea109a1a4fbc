/*
 * On every broadcast it receives, clears the CacheManager cache. Then, only if NetworkUtil reports
 * a network available, it calls LoginClient.prefetchPhoneInfo with a null argument, and finally
 * writes a debug log line.
 */
package com.dortefen.loginsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.internal.cache.CacheManager;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.NetworkUtil;

public class NetworkChangedReceiver extends BroadcastReceiver {

    private final String TAG = NetworkChangedReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        CacheManager.getInstance().clearCache();

        if (NetworkUtil.isNetworkAvailable()) {
            LoginClient.prefetchPhoneInfo(null);
        }

        LOGGER.d(TAG, "NetWorkChanged:");
    }
}
