/*
 * Abstract frame that a recorder consumes. Subclasses supply the storage and conversions for video
 * data (texture id, YUV bytes, bitmap) and for audio samples, along with relative and absolute
 * timestamps. The base class keeps only a playback volume and a type tag, which is meant to hold
 * one of the FRAME_TYPE_ constants.
 */
package com.zenvelor.core.recorder;

import android.graphics.Bitmap;

import java.nio.Buffer;

public abstract class BaseFrame {
    public static final int FRAME_TYPE_DEAULT = 0x100;
    public static final int FRAME_TYPE_SOURCE_VIDEO = 0x101;
    public static final int FRAME_TYPE_SOURCE_MUSIC = 0x102;
    public static final int FRAME_TYPE_MUSIC = 0x103;
    /**
     * Defaults to 1.0. setVolume stores any float without checking its range.
     */
    private float volume = 1.f;
    /**
     * Starts at 0, which matches none of the FRAME_TYPE_ constants, until setType is called.
     */
    private int type;

    public float getVolume() {
        return volume;
    }

    public void setVolume(float rate) {
        this.volume = rate;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int; nothing here checks it against the FRAME_TYPE_ constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public abstract void release();

    public abstract void gatherFromGL(int x, int y, int width, int height) throws Exception;

    public abstract Bitmap toBitmap(int mode, int quality);

    public abstract void copyFrame(BaseFrame originFrame, boolean isHwEncoder);

    public abstract void fromNioBufferSamples(Buffer[] sample, int audioChannels, int total);

    public abstract boolean hasAudioFrame();

    public abstract boolean hasVideoFrame();

    public abstract void setAbsoluteTimeStamp(long absoluteTs);

    public abstract long getTimeStamp();

    public abstract void setTimeStamp(long timeStamp);

    public abstract byte[] getYUVData();

    public abstract byte[] copyDataToParam(byte[] bytes);

    public abstract void copyYUVData(byte[] data, int rawWidth, int rawHeight, int curRotate, int finalRotate, boolean swapWAndH) throws Exception;

    public abstract short[] getAudioData();

    public abstract void copyAudio(short[] frameSamples);

    public abstract long getAbsoluteTimeStamp();

    public abstract int getSampleSize();

    public abstract int getTextureId();

    public abstract void setTextureId(int id);

    public abstract int toTexture(int oldTextureId);
}
