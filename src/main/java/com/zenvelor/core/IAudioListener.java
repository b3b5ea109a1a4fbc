package com.zenvelor.core;

/**
 * Receives the microphone's samples.
 */
public interface IAudioListener {
    void onAudioError(int what, String msg);

    void onAudioOutput(short[] data, int size);

    void onAudioOutput(byte[] data, int size);
}
