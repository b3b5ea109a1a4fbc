/*
 * Holds the encoder settings for one recording as public mutable fields. The constructor is
 * private, so objects come only from the static factories. createH264Config fills the fields from
 * the DEFAULT_ constants plus fixed codec ids and bitrates, and the other two factories start from
 * its result. The static arrays list candidate sample rates, buffer sizes, sample formats and
 * channel layouts.
 */
package com.zenvelor.core.struct;

import android.media.AudioFormat;

public class RecorderConfig {
    public static final int CONFIG_TYPE_H264 = 1;

    public static final String DEFAULT_CONTAINER_FORMAT = "mp4";
    public static final int AV_SAMPLE_FMT_NONE = -1;
    public static final int AV_SAMPLE_FMT_U8 = 0;// (uint8_t)
    public static final int AV_SAMPLE_FMT_S16 = 1;// (int16_t)
    public static final int AV_SAMPLE_FMT_S32 = 2;// (int32_t)
    public static final int AV_SAMPLE_FMT_FLT = 3;// (float)
    public static final int AV_SAMPLE_FMT_DBL = 4;// (double)
    public static final int AV_SAMPLE_FMT_U8P = 5;// (uint8_t)
    public static final int AV_SAMPLE_FMT_S16P = 6;// (int16_t)
    public static final int AV_SAMPLE_FMT_S32P = 7;// (int32_t)
    public static final int AV_SAMPLE_FMT_FLTP = 8;// (float)
    public static final int AV_SAMPLE_FMT_DBLP = 9;// (double)

    public static final int DEFAULT_AUDIO_BUFFER_SIZE = 1024;
    public static final int DEFAULT_AUDIO_CHANNELS = 2;
    /**
     * Stereo here matches DEFAULT_AUDIO_CHANNELS of 2, so the two must be changed together.
     */
    public static final int DEFAULT_AUDIO_CHANNEL_TYPE = AudioFormat.CHANNEL_IN_STEREO;
    public static final int DEFAULT_AUDIO_SAMPLE_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int DEFAULT_AUDIO_SAMPLE_RATE = 44100;

    public static final int DEFAULT_TARGET_VIDEO_WIDTH = 360;
    public static final int LONG_VIDEO_WIDTH = 360;
    public static final int DEFAULT_TARGET_VIDEO_HEIGHT = 360;
    public static final int LONG_VIDEO_HEIGHT = 360;

    public static final int DEFAULT_FRAME_RATE = 24;
    public static final int VIDEO_BITRATE_HIGH = 1200000;
    public static final int DEFAULT_VIDEO_BITRATE = VIDEO_BITRATE_HIGH;

    /**
     * Public, static and non-final, so a change made by any caller is seen by every other user of
     * these arrays.
     */
    public static int[] SAMPLE_RATE_LIST = new int[]{44100, 48000, 22050, 16000, 11025, 8000};
    public static int[] SAMPLE_BUFFER_SIZE_EX = new int[]{980, 1024, 2048};
    /**
     * The AudioFormat values are int constants. They fit in a short array because Java narrows
     * compile-time constants that fit in the target type.
     */
    public static short[] SAMPLE_FROMAT_LIST = new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
    public static short[] SAMPLE_CHANNEL_LIST = new short[]{AudioFormat.CHANNEL_IN_STEREO, AudioFormat.CHANNEL_IN_MONO};

    public int audioBitrate;
    public int audioChannels;
    public int audioCodec;
    public String format;
    public int frameRate;
    public int targetWidth;
    public int targetHeight;
    public int videoBitrate;
    public int videoCodec;
    public int videoQuality;
    public int audioSampleFormat;
    public int audioBufferSize;
    public int audioSampleRateInHz;
    public int audioChannelType;
    public static final String h264_CONTAINER_FORMAT = "h264";

    private RecorderConfig() {
    }

    /**
     * Returns the H.264 settings whatever value recorderType holds.
     */
    public static RecorderConfig createRecorderConfig(int recorderType) {
        // 默认config
        RecorderConfig config = createH264Config();

        return config;
    }

    /**
     * Sets every field except videoQuality, which stays 0. With the defaults the target size is
     * 360x360 at 24 frames per second.
     */
    public static RecorderConfig createH264Config() {
        RecorderConfig config = new RecorderConfig();
        config.format = RecorderConfig.DEFAULT_CONTAINER_FORMAT;
        config.audioSampleRateInHz = RecorderConfig.DEFAULT_AUDIO_SAMPLE_RATE;
        config.audioCodec = 86018;// FFmpeg AV_CODEC_ID_AAC
        config.audioChannels = RecorderConfig.DEFAULT_AUDIO_CHANNELS;
        config.audioChannelType = RecorderConfig.DEFAULT_AUDIO_CHANNEL_TYPE;
        config.audioBitrate = 64000;
        config.audioSampleFormat = RecorderConfig.DEFAULT_AUDIO_SAMPLE_FORMAT;
        config.audioBufferSize = RecorderConfig.DEFAULT_AUDIO_BUFFER_SIZE;
        config.frameRate = RecorderConfig.DEFAULT_FRAME_RATE;

        // DEFAULT_VIDEO_BITRATE is defined as VIDEO_BITRATE_HIGH, which is 1200000.
        config.videoBitrate = RecorderConfig.DEFAULT_VIDEO_BITRATE;
        config.videoCodec = 27;// FFmpeg AV_CODEC_ID_H264
        config.targetWidth = RecorderConfig.DEFAULT_TARGET_VIDEO_WIDTH;
        config.targetHeight = RecorderConfig.DEFAULT_TARGET_VIDEO_HEIGHT;

        return config;
    }

    /**
     * While DEFAULT_VIDEO_BITRATE equals VIDEO_BITRATE_HIGH, this returns the same values as
     * createH264Config. The override only makes a difference if that default changes.
     */
    public static RecorderConfig createH264HighConfig() {
        RecorderConfig config = RecorderConfig.createH264Config();
        config.videoBitrate = VIDEO_BITRATE_HIGH;
        return config;
    }
}
