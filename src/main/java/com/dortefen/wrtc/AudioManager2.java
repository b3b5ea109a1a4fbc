package com.dortefen.wrtc;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes call audio between speaker, earpiece and headsets through the platform AudioManager and
 * tells the session when the route changes.
 */
public class AudioManager2 {

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE
    }

    private final AudioManager audioManager;
    private final Runnable onStateChange;
    private final boolean speakerByDefault;
    private AudioDevice selectedDevice = AudioDevice.NONE;
    private int savedMode;
    private boolean savedSpeaker;

    private AudioManager2(Context context, Runnable onStateChange, boolean speakerByDefault) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onStateChange = onStateChange;
        this.speakerByDefault = speakerByDefault;
    }

    public static AudioManager2 create(Context context, Runnable onStateChange, boolean speakerByDefault) {
        return new AudioManager2(context, onStateChange, speakerByDefault);
    }

    public void start() {
        savedMode = audioManager.getMode();
        savedSpeaker = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (audioManager.isBluetoothScoOn()) {
            selectDevice(AudioDevice.BLUETOOTH);
        } else if (audioManager.isWiredHeadsetOn()) {
            selectDevice(AudioDevice.WIRED_HEADSET);
        } else {
            selectDevice(speakerByDefault ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
        }
    }

    public void stop() {
        audioManager.setSpeakerphoneOn(savedSpeaker);
        audioManager.setMode(savedMode);
        selectedDevice = AudioDevice.NONE;
    }

    public AudioDevice getSelectedDevice() {
        return selectedDevice;
    }

    public boolean selectDevice(AudioDevice device) {
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedDevice = device;
        if (onStateChange != null) {
            onStateChange.run();
        }
        return true;
    }
}
