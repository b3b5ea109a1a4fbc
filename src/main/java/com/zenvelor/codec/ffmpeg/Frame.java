package com.zenvelor.codec.ffmpeg;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.util.OpenGlUtils;
import com.zenvelor.ffmpegloader.FFmpegLoader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * A frame the FFmpeg grabber fills and the FFmpeg recorder writes: a picture (RGBA read from GL,
 * or YUV from the camera) and/or audio samples, with its timestamps in milliseconds.
 */
public class Frame extends BaseFrame {
    public int imageWidth;
    public int imageHeight;
    /** RGBA pixels read from GL, or null. */
    public byte[] rgbaData;
    /** YUV pixels (I420 or NV21 as the source gave them), or null. */
    public byte[] yuvData;
    public int rotation;
    public short[] samples;
    public int audioChannels;
    private long mTimeStamp;
    private long mAbsoluteTimeStamp;
    private int mTextureId = -1;

    public static boolean loadLibrary() {
        return FFmpegLoader.loadLibrariesOnce();
    }

    @Override
    public void release() {
        rgbaData = null;
        yuvData = null;
        samples = null;
        if (mTextureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
            mTextureId = -1;
        }
    }

    @Override
    public void gatherFromGL(int x, int y, int width, int height) throws Exception {
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        if (rgbaData == null || rgbaData.length != width * height * 4) {
            rgbaData = new byte[width * height * 4];
        }
        pixels.get(rgbaData);
        imageWidth = width;
        imageHeight = height;
        yuvData = null;
    }

    @Override
    public Bitmap toBitmap(int mode, int quality) {
        if (rgbaData == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgbaData));
        return bitmap;
    }

    @Override
    public void copyFrame(BaseFrame originFrame, boolean isHwEncoder) {
        if (!(originFrame instanceof Frame)) {
            return;
        }
        Frame origin = (Frame) originFrame;
        imageWidth = origin.imageWidth;
        imageHeight = origin.imageHeight;
        rotation = origin.rotation;
        rgbaData = origin.rgbaData == null ? null : origin.rgbaData.clone();
        yuvData = origin.yuvData == null ? null : origin.yuvData.clone();
        samples = origin.samples == null ? null : origin.samples.clone();
        audioChannels = origin.audioChannels;
        mTimeStamp = origin.mTimeStamp;
        mAbsoluteTimeStamp = origin.mAbsoluteTimeStamp;
        setType(origin.getType());
        setVolume(origin.getVolume());
    }

    /**
     * Takes total samples from the first buffer (a ShortBuffer or a ByteBuffer of 16-bit samples).
     */
    @Override
    public void fromNioBufferSamples(Buffer[] sample, int audioChannels, int total) {
        this.audioChannels = audioChannels;
        if (sample == null || sample.length == 0 || sample[0] == null) {
            samples = null;
            return;
        }
        ShortBuffer buffer = sample[0] instanceof ShortBuffer ? (ShortBuffer) sample[0]
                : ((ByteBuffer) sample[0]).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.position(0);
        samples = new short[Math.min(total, buffer.remaining())];
        buffer.get(samples);
    }

    @Override
    public boolean hasAudioFrame() {
        return samples != null && samples.length > 0;
    }

    @Override
    public boolean hasVideoFrame() {
        return rgbaData != null || yuvData != null;
    }

    @Override
    public void setAbsoluteTimeStamp(long absoluteTs) {
        mAbsoluteTimeStamp = absoluteTs;
    }

    @Override
    public long getAbsoluteTimeStamp() {
        return mAbsoluteTimeStamp;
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
        return yuvData;
    }

    @Override
    public byte[] copyDataToParam(byte[] bytes) {
        byte[] source = yuvData != null ? yuvData : rgbaData;
        if (source == null) {
            return bytes;
        }
        if (bytes == null || bytes.length < source.length) {
            bytes = new byte[source.length];
        }
        System.arraycopy(source, 0, bytes, 0, source.length);
        return bytes;
    }

    /**
     * Keeps a camera picture; its size after turning by finalRotate is swapped when swapWAndH.
     */
    @Override
    public void copyYUVData(byte[] data, int rawWidth, int rawHeight, int curRotate, int finalRotate, boolean swapWAndH) throws Exception {
        if (data == null) {
            throw new FFmpegException("no picture data");
        }
        if (yuvData == null || yuvData.length != data.length) {
            yuvData = new byte[data.length];
        }
        System.arraycopy(data, 0, yuvData, 0, data.length);
        imageWidth = swapWAndH ? rawHeight : rawWidth;
        imageHeight = swapWAndH ? rawWidth : rawHeight;
        rotation = (curRotate + finalRotate) % 360;
        rgbaData = null;
    }

    @Override
    public short[] getAudioData() {
        return samples;
    }

    @Override
    public void copyAudio(short[] frameSamples) {
        samples = frameSamples == null ? null : frameSamples.clone();
    }

    @Override
    public int getSampleSize() {
        return samples == null ? 0 : samples.length;
    }

    @Override
    public int getTextureId() {
        return mTextureId;
    }

    @Override
    public void setTextureId(int id) {
        mTextureId = id;
    }

    /**
     * Uploads the RGBA picture into oldTextureId, or a new texture when it is -1.
     */
    @Override
    public int toTexture(int oldTextureId) {
        Bitmap bitmap = toBitmap(0, 100);
        if (bitmap == null) {
            return oldTextureId;
        }
        mTextureId = OpenGlUtils.loadTexture(bitmap, oldTextureId, true);
        return mTextureId;
    }

    public static class EntityGenerator implements com.zenvelor.core.EntityGeneratorProtocol.EntityGenerator {
        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object... params) throws Exception {
            Frame frame = new Frame();
            if (params != null && params.length >= 1 && params[0] instanceof BaseFrame) {
                frame.copyFrame((BaseFrame) params[0], false);
            }
            return (ENTITY) frame;
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object... params) throws Exception {
            return null;
        }
    }
}
