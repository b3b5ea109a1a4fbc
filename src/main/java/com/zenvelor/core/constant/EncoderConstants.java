/*
 * Central tuning values for audio and video capture and encoding (sample rate, bitrates, frame
 * rates, GOP lengths, live output sizes, codec MIME types, error codes, client identifiers), plus
 * one helper that looks up a MediaCodec encoder for a MIME type. Nearly every field is a
 * compile-time constant shared by the whole program. The preview width, height and format fields
 * are mutable statics. selectCodec queries the platform codec list on each call and keeps no
 * state.
 */
package com.zenvelor.core.constant;

import android.graphics.ImageFormat;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class EncoderConstants {
    public static final int ASAMPLERATE = 44100;

    public static final int VBITRATE = 648000;
    public static final int ABITRATE = 64000;
    public static final int ABITRATE_PUSH = 96000;
    /**
     * Matches ACHANNEL, which asks for stereo input through AudioFormat.CHANNEL_IN_STEREO.
     */
    public static final int AUDIO_CHANNELS = 2;

    public static final String STATE_FILTER = "com.dortefen.netstate";
    public static final String NETSTATE = "netstate";
    public static final String NETWOR_NOT_CONNETED = "network not connected";
    public static final String VIDEO_QUALITY_LOW = "video quality low";
    public static final String VIDEO_QUALITY_MEIDUM = "video quality medium";
    public static final String VIDEO_QUALITY_HIGH = "video quality high";

    public static final int VGOP = 30;
    /**
     * VPREV_WIDTH, VPREV_HEIGHT and VFORMAT are the only non-final fields here, so any code may
     * change them at run time and every later reader sees the new value.
     */
    public static int VPREV_WIDTH = 1280;
    public static int VPREV_HEIGHT = 720;

    public static int VFORMAT = ImageFormat.NV21;

    /**
     * Each threshold has a companion value 10 lower: 90 with 80, and 60 with 50.
     */
    public static final int HIGH_SPEED = 90;
    public static final int HIGH_SPEED_CHANGE = 80;
    public static final int LOW_SPEED = 60;
    public static final int LOW_SPEED_CHANGE = 50;

    /**
     * Both profiles set GOP to twice the frame rate: 48 = 2 × 24 for the high profile and 30 = 2 ×
     * 15 for the low one.
     */
    public static final int HIGH_VFPS = 24;
    public static final int LOW_VFPS = 15;
    public static final int HIGH_GOP = 48;
    public static final int LOW_GOP = 30;
    public static final int HIGH_VBITRATE = 1000000;
    public static final int LOW_VBITRATE = 300000;

    /**
     * The three output sizes share one aspect ratio: 540/960, 432/768 and 360/640 each equal
     * 0.5625, which is 9:16 portrait.
     */
    public static final int WL_LIVE_OUTWIDTH_540 = 540;
    public static final int WL_LIVE_OUTWIDTH_432 = 432;
    public static final int WL_LIVE_OUTWIDTH_360 = 360;
    public static final int WL_LIVE_OUTHEIGHT_960 = 960;
    public static final int WL_LIVE_OUTHEIGHT_768 = 768;
    public static final int WL_LIVE_OUTHEIGHT_640 = 640;
    public static final int WL_LIVE_FRAMERATE_30 = 30;
    public static final int WL_LIVE_FRAMERATE_24 = 24;
    public static final int WL_LIVE_FRAMERATE_20 = 20;
    public static final int WL_LIVE_FRAMERATE_15 = 15;
    public static final int WL_LIVE_BITRATE_1Mbps = 1000000;
    public static final int WL_LIVE_BITRATE_800kbps = 800000;
    public static final int WL_LIVE_BITRATE_600kbps = 600000;
    public static final int WL_LIVE_BITRATE_500kbps = 500000;

    // Audio
    public static final int ACHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    public static final int AFORMAT = 2;
    // Encoder
    public static final String VCODEC = "video/avc";
    /**
     * This is the MIME type MediaCodec uses for AAC. VCODEC holds the same string as
     * H264_MIME_TYPE.
     */
    public static final String ACODEC = "audio/mp4a-latm";
    public static final int SUM = 5;


    /**
     * The error codes are distinct negative values running from -2 to -6.
     */
    public static final int ERROR_RECORD_AUDIO = -2;
    public static final int ERROR_OPEN_CAMERA_FAIL = -3;
    public static final int ERROR_NOT_FOUND_COLOR_FORMAT = -4;
    public static final int ERROR_WRITE_FLV = -5;
    public static final int ERROR_HARD_ENCODER = -6;

    public static final String H264_MIME_TYPE = "video/avc";
    public static final String VP8_MIME_TYPE = "video/x-vnd.on2.vp8";
    public static final String VP9_MIME_TYPE = "video/x-vnd.on2.vp9";

    /**
     * These are device model names grouped under H.264 hardware handling. selectCodec does not
     * consult this list.
     */
    public static final String[] H264_HW_EXCEPTION_MODELS = new String[]{
            "SAMSUNG-SGH-I337",
            "Nexus 7",
            "Nexus 4",
            "HUAWEI NXT-DL00",
            "EVA-AL00"
    };

    public static final String CLIENT_VERSION = "1.0";
    public static final String CLIENT_NAME = "app";
    public static final String OS_TYPE = "android";
    public static final String SDK_VERSION = "v1.0.20_26972";
    public static final int NV21 = 21;
    public static final int RGBA = 0x0000002b;


    /**
     * Returns the first encoder, in list order, whose supported types include mimeType (compared
     * ignoring case), or null if none does. The list is rebuilt on every call.
     */
    public static MediaCodecInfo selectCodec(String mimeType) {
        // REGULAR_CODECS lists only codecs meant for normal use, leaving out tunneled and secure
        // variants, so such variants are never returned.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        int codecCount = codecInfos.length;

        for (int i = 0; i < codecCount; ++i) {
            MediaCodecInfo codecInfo = codecInfos[i];
            // Decoders are skipped, so a device that only has a decoder for mimeType gets null.
            if (codecInfo.isEncoder()) {
                String[] supportedTypes = codecInfo.getSupportedTypes();
                int typeCount = supportedTypes.length;

                for (int j = 0; j < typeCount; ++j) {
                    String supportedType = supportedTypes[j];
                    if (supportedType.equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
                }
            }
        }

        return null;
    }
}
