package com.dortefen.wvrchat.api;

import android.content.Intent;

import com.dortefen.wvrchat.command.WVRCallCommand;

/** Shows the incoming VR call as a notification when the app is in the background. */
public interface SimulatePushInterceptor {
    void showSimulatePushNotification(Intent intent, WVRCallCommand callCommand);
}
