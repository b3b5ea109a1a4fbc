package com.rentafen.android.decorate.host;

import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AAC;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AMR_NB;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_AMR_WB;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H263;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_H264;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_MPEG4;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_OPUS;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_VORBIS;
import static org.bytedeco.ffmpeg.global.avcodec.AV_CODEC_ID_VP8;

import android.media.MediaRecorder;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.nio.ShortBuffer;

/**
 * The host's media recorder, a device stand-in: like a phone's, it writes its output file at stop(),
 * where Robolectric's only keeps its state. The file (through FFmpeg, JavaCV) is in the output format
 * and with the encoders set on it, as long as the recording ran by the wall clock, and holds what the
 * host's microphone and camera give: silence, and plain frames of the set video size turned by the
 * orientation hint. The app gives its recorders a path; a file descriptor gets nothing. Registered in
 * robolectric.properties, so tests and ./start have it.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

    // FFmpeg's muxer for each OutputFormat, its encoder for each AudioEncoder and VideoEncoder
    // (DEFAULT is 3GPP, AMR-NB and H.263, as on a phone)
    private static final String[] FORMATS = {"3gp", "3gp", "mp4", "amr", "amr", null, "adts", null, "mpegts", "webm", null, "ogg"};
    private static final int[] AUDIO = {AV_CODEC_ID_AMR_NB, AV_CODEC_ID_AMR_NB, AV_CODEC_ID_AMR_WB, AV_CODEC_ID_AAC,
            AV_CODEC_ID_AAC, AV_CODEC_ID_AAC, AV_CODEC_ID_VORBIS, AV_CODEC_ID_OPUS};
    private static final int[] VIDEO = {AV_CODEC_ID_H263, AV_CODEC_ID_H263, AV_CODEC_ID_H264, AV_CODEC_ID_MPEG4, AV_CODEC_ID_VP8};

    private boolean audio;
    private boolean video;
    private int rotation;
    private long startedAt; // 0 while not recording

    @Implementation
    @Override
    protected void setAudioSource(int audioSource) {
        audio = true;
        super.setAudioSource(audioSource);
    }

    @Implementation
    @Override
    protected void setVideoSource(int videoSource) {
        video = true;
        super.setVideoSource(videoSource);
    }

    @Implementation
    protected void setOrientationHint(int degrees) {
        rotation = degrees;
    }

    @Implementation
    @Override
    protected void reset() {
        audio = video = false;
        rotation = 0;
        startedAt = 0;
        super.reset();
    }

    @Implementation
    @Override
    protected void start() {
        startedAt = System.currentTimeMillis();
        super.start();
    }

    @Implementation
    @Override
    protected void stop() {
        long ms = System.currentTimeMillis() - startedAt;
        boolean recorded = startedAt > 0; // not getState(): a setting made while recording moves Robolectric's off it
        startedAt = 0;
        super.stop();
        if (!recorded || getOutputPath() == null) {
            return;
        }
        int width = video ? (getVideoWidth() > 0 ? getVideoWidth() : 176) : 0;
        int height = video ? (getVideoHeight() > 0 ? getVideoHeight() : 144) : 0;
        int channels = audio ? Math.max(1, getAudioChannels()) : 0;
        int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : getAudioEncoder() == MediaRecorder.AudioEncoder.AMR_WB ? 16000 : 8000;
        int frameRate = getVideoFrameRate() > 0 ? getVideoFrameRate() : 30;
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(getOutputPath(), width, height, channels)) {
            recorder.setFormat(FORMATS[getOutputFormat()]);
            if (audio) {
                recorder.setAudioCodec(AUDIO[getAudioEncoder()]);
                recorder.setSampleRate(rate);
                if (getAudioEncodingBitRate() > 0) {
                    recorder.setAudioBitrate(getAudioEncodingBitRate());
                }
            }
            if (video) {
                recorder.setVideoCodec(VIDEO[getVideoEncoder()]);
                recorder.setFrameRate(frameRate);
                recorder.setDisplayRotation(-rotation); // FFmpeg turns counter-clockwise
                if (getVideoEncodingBitRate() > 0) {
                    recorder.setVideoBitrate(getVideoEncodingBitRate());
                }
            }
            recorder.start();
            if (audio) {
                recorder.recordSamples(rate, channels, ShortBuffer.allocate((int) (rate * ms / 1000) * channels));
            }
            if (video) {
                Frame plain = new Frame(width, height, Frame.DEPTH_UBYTE, 3);
                for (long frame = 0; frame < Math.max(1, ms * frameRate / 1000); frame++) {
                    recorder.record(plain);
                }
            }
            recorder.stop();
        } catch (Exception e) {
            throw new RuntimeException("stop failed.", e);
        }
    }
}
