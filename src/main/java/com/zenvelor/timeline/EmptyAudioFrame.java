package com.zenvelor.timeline;

import android.graphics.Bitmap;

import com.zenvelor.core.recorder.BaseFrame;

import java.nio.Buffer;

/**
 * Silence standing in for a music stage's audio where its file has none: one block of 1024
 * stereo samples (23.22 ms at 44.1 kHz).
 */
public class EmptyAudioFrame extends BaseFrame {
    private static final int SAMPLES = 1024 * 2;
    private long mTimeStamp;
    private long mAbsoluteTimeStamp;
    private short[] mSamples = new short[SAMPLES];

    @Override
    public void release() {
    }

    @Override
    public void gatherFromGL(int x, int y, int width, int height) {
    }

    @Override
    public Bitmap toBitmap(int mode, int quality) {
        return null;
    }

    @Override
    public void copyFrame(BaseFrame originFrame, boolean isHwEncoder) {
        mTimeStamp = originFrame.getTimeStamp();
        mAbsoluteTimeStamp = originFrame.getAbsoluteTimeStamp();
    }

    @Override
    public void fromNioBufferSamples(Buffer[] sample, int audioChannels, int total) {
    }

    @Override
    public boolean hasAudioFrame() {
        return true;
    }

    @Override
    public boolean hasVideoFrame() {
        return false;
    }

    @Override
    public void setAbsoluteTimeStamp(long absoluteTs) {
        mAbsoluteTimeStamp = absoluteTs;
    }

    @Override
    public long getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        mTimeStamp = timeStamp;
    }

    @Override
    public byte[] getYUVData() {
        return null;
    }

    @Override
    public byte[] copyDataToParam(byte[] bytes) {
        return bytes;
    }

    @Override
    public void copyYUVData(byte[] data, int rawWidth, int rawHeight, int curRotate, int finalRotate, boolean swapWAndH) {
    }

    @Override
    public short[] getAudioData() {
        return mSamples;
    }

    @Override
    public void copyAudio(short[] frameSamples) {
        mSamples = frameSamples.clone();
    }

    @Override
    public long getAbsoluteTimeStamp() {
        return mAbsoluteTimeStamp;
    }

    @Override
    public int getSampleSize() {
        return mSamples.length;
    }

    @Override
    public int getTextureId() {
        return -1;
    }

    @Override
    public void setTextureId(int id) {
    }

    @Override
    public int toTexture(int oldTextureId) {
        return oldTextureId;
    }
}
