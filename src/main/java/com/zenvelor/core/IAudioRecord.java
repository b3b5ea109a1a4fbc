package com.zenvelor.core;

/**
 * Records the microphone to a file.
 */
public interface IAudioRecord {
    boolean checkAudioPermission();

    void init();

    void release();

    void setListener(IAudioRecordListener listener);

    void start();

    void stop();
}
