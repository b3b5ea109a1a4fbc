package com.rentafen.android.decorate.host;

import com.zenvelor.codec.ffmpeg.FFmpegException;
import com.zenvelor.codec.ffmpeg.FFmpegRecorder;
import com.zenvelor.codec.ffmpeg.Frame;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FrameRecorder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Stands in for the media SDK's native FFmpeg library (wffmpeg, not to be had) behind the
 * project's {@link FFmpegRecorder}: the native members that the editor's export calls hand on to
 * FFmpeg through JavaCV, which writes the file (its container from the file's name) with the
 * codecs, size, frame rate, bit rate and sound asked. It takes RGBA pictures and 16-bit
 * interleaved samples, times in milliseconds. The other natives answer their defaults.
 * Registered in robolectric.properties, so tests and ./start have it.
 */
@Implements(FFmpegRecorder.class)
public class HostFFmpegRecorder {

    private FFmpegFrameRecorder recorder;
    private ByteBuffer picture;

    @Implementation
    protected boolean nativeAllocate(String filePath, int imageWidth, int imageHeight, int audioChannels) {
        recorder = new FFmpegFrameRecorder(filePath, imageWidth, imageHeight, audioChannels);
        return true;
    }

    @Implementation
    protected void setFrameRate(double frameRate) {
        recorder.setFrameRate(frameRate);
    }

    @Implementation
    protected void setVideoBitrate(int bitrate) {
        recorder.setVideoBitrate(bitrate);
    }

    @Implementation
    protected void setVideoCodec(int codec) {
        recorder.setVideoCodec(codec);
    }

    @Implementation
    protected void setAudioChannels(int channelCount) {
        recorder.setAudioChannels(channelCount);
    }

    @Implementation
    protected void setAudioCodec(int codec) {
        recorder.setAudioCodec(codec);
    }

    @Implementation
    protected void setSampleRate(int sampleRate) {
        recorder.setSampleRate(sampleRate);
    }

    @Implementation
    protected void start() throws FFmpegException {
        try {
            recorder.start();
        } catch (FrameRecorder.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    @Implementation
    protected void stop() throws FFmpegException {
        try {
            recorder.stop();
        } catch (FrameRecorder.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    @Implementation
    protected void recordFrame(Frame frame) throws FFmpegException {
        if (frame.rgbaData == null) {
            return;
        }
        if (picture == null || picture.capacity() != frame.rgbaData.length) {
            picture = ByteBuffer.allocateDirect(frame.rgbaData.length);
        }
        picture.clear();
        picture.put(frame.rgbaData).flip();
        long timestamp = frame.getTimeStamp() * 1000;
        try {
            if (timestamp > recorder.getTimestamp()) {
                recorder.setTimestamp(timestamp);
            }
            recorder.recordImage(frame.imageWidth, frame.imageHeight, org.bytedeco.javacv.Frame.DEPTH_UBYTE, 4,
                    frame.imageWidth * 4, avutil.AV_PIX_FMT_RGBA, picture);
        } catch (FrameRecorder.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    /** Writes sizeInBytes of 16-bit interleaved samples from offset of buffer. */
    @Implementation
    protected boolean recordNioBufferMonoSamples(Buffer buffer, int offset, int sizeInBytes) throws FFmpegException {
        ShortBuffer samples = ((ShortBuffer) buffer).duplicate();
        samples.limit(offset + sizeInBytes / 2).position(offset);
        try {
            return recorder.recordSamples(recorder.getSampleRate(), recorder.getAudioChannels(), samples);
        } catch (FrameRecorder.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    @Implementation
    protected void nativeRelease() {
        try {
            recorder.release();
        } catch (FrameRecorder.Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
