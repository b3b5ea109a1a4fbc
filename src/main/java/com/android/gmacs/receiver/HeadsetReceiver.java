/*
 * Turns wired-headset plug and Bluetooth connection-state broadcasts into a single callback on the
 * listener given at construction; every other action, a null intent and a null listener are
 * ignored.
 */
package com.android.gmacs.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HeadsetReceiver extends BroadcastReceiver {
    public HeadsetStateListener listener;

    public HeadsetReceiver(HeadsetStateListener listener) {
        this.listener=listener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null){
            return;
        }
        // The HEADSET_PLUG action string is matched literally.
        if("android.intent.action.HEADSET_PLUG".equals(intent.getAction())||
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())){
            if(listener!=null){
                listener.onStateChanged();
            }
        }
    }
    public interface HeadsetStateListener{
        public void onStateChanged();
    }
}
