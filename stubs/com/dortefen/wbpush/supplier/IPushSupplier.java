package com.dortefen.wbpush.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.PushConfig;

/** Stand-in for the closed push SDK's vendor channel contract (see {@code Push}). */
public interface IPushSupplier {
    String getPushType();

    void onPrivacyGrant(Context context, boolean granted);

    void initPush(Context context, PushConfig config);

    void onConnectService(Activity activity);

    void onPermissionsGranted(Context context);

    void onGetDeviceID(Context context, PushConfig config);

    boolean onIntentArrived(Activity activity, Intent intent);
}
