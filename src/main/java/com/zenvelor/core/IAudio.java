package com.zenvelor.core;

import com.zenvelor.core.struct.AudioInfo;

/**
 * Microphone capture.
 */
public interface IAudio {
    boolean checkAudioParams();

    boolean checkAudioPermission();

    AudioInfo getAudioInfo();

    void initialize() throws Exception;

    void release() throws Exception;

    void start() throws Exception;

    void stop() throws Exception;
}
