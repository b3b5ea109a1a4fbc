/*
 * Routes audio output to Bluetooth, a wired headset or the speaker, depending on what is connected
 * and on whether the audio mode is in-communication. On API 23 and later it reads the device list;
 * before that it reads AudioManager's route flags. Bluetooth wins over a wired headset, and the
 * speaker is used only when neither is found.
 */
package app.common.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

public class AudioRouter
{
    public static void updateAudioRoute(Context context)
    {
        try
        {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // MODE_IN_COMMUNICATION is taken as a call in progress, which selects SCO (voice)
            // Bluetooth rather than A2DP (media).
            boolean startCall = (audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION);
            boolean isBluetoothConnected = false;
            boolean isHeadsetPlug = false;
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
            {
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                if ((devices != null))
                {
                    // Only Bluetooth devices of the type matching the mode count. During a call,
                    // an A2DP-only device does not count as connected.
                    int targetBluetoothDeviceType = startCall ? AudioDeviceInfo.TYPE_BLUETOOTH_SCO : AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;
                    for (AudioDeviceInfo audioDeviceInfo : devices)
                    {
                        if ((audioDeviceInfo.getType() == targetBluetoothDeviceType))
                        {
                            isBluetoothConnected = true;
                        }
                        else if ((audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES))
                        {
                            isHeadsetPlug = true;
                        }
                    }
                }
            }
            else
            {
                // These deprecated flags report whether a route is active, not just whether a
                // device is paired.
                if (startCall)
                {
                    isBluetoothConnected = audioManager.isBluetoothScoOn();
                }
                else
                {
                    isBluetoothConnected = audioManager.isBluetoothA2dpOn();
                }
                isHeadsetPlug = audioManager.isWiredHeadsetOn();
            }
            if (isBluetoothConnected)
            {
                audioManager.setSpeakerphoneOn(false);
                // SCO is started only for calls. For media over Bluetooth it is stopped, so the
                // A2DP route carries the audio.
                if (startCall)
                {
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                }
                else
                {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.stopBluetoothSco();
                }
            }
            else if (isHeadsetPlug)
            {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
            else
            {
                // The speaker is turned on last, after SCO has been released.
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                audioManager.setSpeakerphoneOn(true);
            }
    
            StringBuilder sb = new StringBuilder()
                    .append("updateAudioRoute")
                    .append(" isBluetoothConnected ").append(isBluetoothConnected)
                    .append(" isHeadsetPlug ").append(isHeadsetPlug);
        }
        catch (Exception e)
        {
            // Any exception from the audio service is only printed. Settings applied before the
            // failure stay in place.
            e.printStackTrace();
        }
    }
}
