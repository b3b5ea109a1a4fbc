/*
 * Broadcast receiver whose onReceive takes no action for any intent it receives.
 */
package com.dortefen.loginsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
