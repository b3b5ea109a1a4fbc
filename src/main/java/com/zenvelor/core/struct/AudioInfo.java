package com.zenvelor.core.struct;

/**
 * Audio format of a capture or a stage.
 */
public class AudioInfo {
    public String stageId;
    public int sampleRate;
    public int audioChannels;
    public int audioChannelType;
    public int audioFormat;
    public int audioSampleBytes;
    public int audioBufferSize;
}
