/*
 * Clears the cached Wi-Fi privacy lookups whenever the system reports a Wi-Fi network or radio
 * state change, so later reads can't reuse stale values. register attaches a new receiver instance
 * to the given context for both actions, and onReceive logs each action before emptying both
 * caches.
 */
package com.rentafen.android.decorate.common.privacy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

import com.dortefen.wblog.WLog

class WifiStateReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "WifiStateReceiver"
        fun register(context: Context) {
            val filter = IntentFilter().apply {
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            }
            context.registerReceiver(WifiStateReceiver(), filter)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a null action becomes an empty string, which matches neither action, so
        // only the log line runs.
        val action = intent?.action ?: ""
        WLog.i(TAG, "action: $action")
        if (action == WifiManager.NETWORK_STATE_CHANGED_ACTION
            || action == WifiManager.WIFI_STATE_CHANGED_ACTION
        ) {
            PrivacyApiAccessCache.WifiInfo.removeAll()
            PrivacyApiAccessCache.WifiManager.removeAll()
        }
    }
}
