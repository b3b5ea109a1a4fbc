package com.rentafen.android.decorate.host;

import com.zenvelor.codec.ffmpeg.FFmpegException;
import com.zenvelor.codec.ffmpeg.FFmpegGrabber;
import com.zenvelor.codec.ffmpeg.Frame;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Stands in for the media SDK's native FFmpeg library (wffmpeg, not to be had) behind the
 * project's {@link FFmpegGrabber}: the native members that the editor's export calls hand on to
 * FFmpeg through JavaCV. A picture comes as RGBA at the file's size, sound as 16-bit interleaved
 * samples at the rate and channels asked, times in milliseconds. The other natives answer their
 * defaults. Registered in robolectric.properties, so tests and ./start have it.
 */
@Implements(FFmpegGrabber.class)
public class HostFFmpegGrabber {

    private FFmpegFrameGrabber grabber;

    @Implementation
    protected boolean nativeAllocate(String filePath) {
        grabber = new FFmpegFrameGrabber(filePath);
        return true;
    }

    @Implementation
    protected void setAudioChannels(int channels) {
        grabber.setAudioChannels(channels);
    }

    @Implementation
    protected void setSampleRate(int sampleRate) {
        grabber.setSampleRate(sampleRate);
    }

    @Implementation
    protected void start() throws FFmpegException {
        grabber.setPixelFormat(avutil.AV_PIX_FMT_RGBA);
        grabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
        try {
            grabber.start();
        } catch (FrameGrabber.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    @Implementation
    protected void restart() throws FFmpegException {
        try {
            grabber.restart();
        } catch (FrameGrabber.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    @Implementation
    protected void setTimestamp(long timeMs) throws FFmpegException {
        try {
            grabber.setTimestamp(timeMs * 1000);
        } catch (FrameGrabber.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
    }

    /** Reads the next picture or block of sound into frame; false at the end of the file. */
    @Implementation
    protected boolean grabFrame1(Frame frame, boolean doVideo, boolean doAudio) throws FFmpegException {
        org.bytedeco.javacv.Frame read;
        try {
            read = grabber.grabFrame(doAudio, doVideo, true, false);
        } catch (FrameGrabber.Exception e) {
            throw new FFmpegException(e.getMessage());
        }
        if (read == null) {
            return false;
        }
        frame.setTimeStamp(read.timestamp / 1000);
        frame.yuvData = null;
        frame.rgbaData = null;
        frame.samples = null;
        if (read.image != null) {
            int row = read.imageWidth * 4;
            byte[] rgba = new byte[row * read.imageHeight];
            ByteBuffer image = (ByteBuffer) read.image[0];
            for (int y = 0; y < read.imageHeight; y++) {
                image.position(y * read.imageStride);
                image.get(rgba, y * row, row);
            }
            frame.rgbaData = rgba;
            frame.imageWidth = read.imageWidth;
            frame.imageHeight = read.imageHeight;
        }
        if (read.samples != null) {
            ShortBuffer samples = (ShortBuffer) read.samples[0];
            frame.samples = new short[samples.remaining()];
            samples.get(frame.samples);
            frame.audioChannels = read.audioChannels;
        }
        return true;
    }

    @Implementation
    protected void nativeRelease() {
        try {
            grabber.release();
        } catch (FrameGrabber.Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
