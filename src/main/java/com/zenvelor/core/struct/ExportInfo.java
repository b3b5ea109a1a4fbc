package com.zenvelor.core.struct;

/**
 * Output size and rates of an export.
 */
public class ExportInfo {
    public int videoOutputWidth;
    public int videoOutputHeight;
    public int frameRate;
    public int sampleAudioRateInHz;
}
