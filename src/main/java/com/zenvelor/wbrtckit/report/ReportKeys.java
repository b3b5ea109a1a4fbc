package com.zenvelor.wbrtckit.report;

/**
 * The keys of the RTC kit's report JSON: the common fields, the biz report's flags and the timing
 * report's local and remote statistics.
 */
public class ReportKeys {
    public static final String APP_ID = "app_id";
    public static final String APP_TYPE = "app_type";
    public static final String PLATFORM = "platform";
    public static final String DEVICE = "device";
    public static final String ENCRYPT_TYPE = "encrypt_type";
    public static final String COMPRESS_TYPE = "compress_type";
    public static final String SDK_VERSION = "sdk_version";
    public static final String USER_ID = "user_id";
    public static final String BIZ = "biz";

    public static final String BIZ_CODE = "biz_code";
    public static final String INFO_TYPE = "info_type";
    public static final String REPORT_FLAG = "report_flag";
    public static final String PERSIST_FLAG = "persist_flag";
    public static final String UPLOAD_FLAG = "upload_flag";
    public static final String DEFAULT_FLAG = "default_flag";

    public static final String TIMING = "timing";
    public static final String STREAM_ID = "stream_id";
    public static final String LOCAL_STATISTICS = "local_statistics";
    public static final String LOCAL_STATISTICS_ITEMS = "local_statistics_items";
    public static final String REMOTE_STATISTICS = "remote_statistics";
    public static final String REMOTE_STATISTICS_ITEMS = "remote_statistics_items";
    public static final String REMOTE_USER_ID = "remote_user_id";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String FRAME_RATE = "frame_rate";
    public static final String VIDEO_BITRATE = "video_bitrate";
    public static final String AUDIO_BITRATE = "audio_bitrate";
    public static final String VIDEO_BLOCK_RATE = "video_block_rate";
    public static final String AUDIO_BLOCK_RATE = "audio_block_rate";
}
