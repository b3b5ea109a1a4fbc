package com.zenvelor.core;

/**
 * Callbacks of an IAudioRecord.
 */
public interface IAudioRecordListener {
    void onAudioRecordStart();

    void onAudioRecordStop(String path);

    void onAudioRecordError(int code, String message);
}
