package com.dortefen.wbpush.suppliers.getui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.supplier.IPushSupplier;

/**
 * Stand-in for the closed push SDK's Getui channel. The Getui service cannot be had here, so it
 * registers nothing and takes no launch intent.
 */
public class PushSupplierForGetui implements IPushSupplier {
    @Override
    public String getPushType() {
        return "getui";
    }

    @Override
    public void onPrivacyGrant(Context context, boolean granted) {
    }

    @Override
    public void initPush(Context context, PushConfig config) {
        PLog.d("Supplier-Getui", "initPush " + config.appId);
    }

    @Override
    public void onConnectService(Activity activity) {
    }

    @Override
    public void onPermissionsGranted(Context context) {
    }

    @Override
    public void onGetDeviceID(Context context, PushConfig config) {
    }

    @Override
    public boolean onIntentArrived(Activity activity, Intent intent) {
        return false;
    }
}
