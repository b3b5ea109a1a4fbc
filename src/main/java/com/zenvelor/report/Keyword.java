package com.zenvelor.report;

/**
 * The JSON keys of the quality reports.
 */
public class Keyword {
    public static final String BIZ = "biz";
    public static final String BIZCODE = "bizcode";
    public static final String DEVICE_MODEL = "device_model";
    public static final String DEVICE_ID = "device_id";
    public static final String OS_VERSION = "os_version";
    public static final String OS_TYPE = "os_type";
    public static final String SDK_VERSION = "sdk_version";
    public static final String ERROR_CODE = "errno";
    public static final String ERROR_MSG = "errmsg";
    public static final String RESOLUTION = "resolution";
    public static final String ORIENT = "orient";
    public static final String DURATION = "duration";
    public static final String URL = "url";
    public static final String FPS = "fps";
    public static final String VIDEO_BITRATE = "video_bitrate";
    public static final String AUDIO_BITRATE = "audio_bitrate";
    public static final String AUDIO_SAMPLE_RATE = "audio_sample_rate";
    public static final String VIDEO_MINE = "video_mime";
    public static final String AUDIO_MINE = "audio_mime";
    public static final String ELAPSED_TIME = "elapsed_time";
    public static final String CODEC_TYPE = "codec_type";
    public static final String MIN_TIME = "min_time";
    public static final String MAX_TIME = "max_time";
    public static final String RECORD_DEVICE_ROTATE = "record_device_rotate";
    public static final String PRESET_SPEED = "preset_speed";
    public static final String PRESET_ORIENT = "preset_orient";
    public static final String CROP_DURATION = "crop_duration";
    public static final String INTERVAL_BLOCK_COUNT = "interval_block_count";
    public static final String BLOCK_COUNT_ONE_SECONDS = "block_count_one_seconds";
    public static final String TIME = "time";
    public static final String FRAME_COUNT = "frame_count";
}
