/*
 * Picks export bitrates and builds ExportParTemplate values, and inspects video files through the
 * Android media APIs. getBitrateTemplate maps a resolution to a default bitrate from one of two
 * tables, chosen by the codec type EditorCodecManager reports. The three getExportParTemplate
 * overloads take a file path, a resolution, or a resolution plus a bitrate. The path overload
 * reads the video's width and height and passes the shorter side to the resolution overload.
 * getVideokeyInterval measures the gap between the first two sync samples of the first video
 * track. isSupportCodec checks a file's track MIME types against two lists that apply under the
 * FFMPEG codec type.
 */
package com.zenvelor.editor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.IOException;

public class EditorUtils {
    private static final String TAG = "EditorUtils";
    /**
     * MIME types accepted under the FFMPEG codec type; isSupportCodec compares each track's MIME
     * string for exact equality against FFMPEG_VIDEO_MODELS and FFMPEG_AUDIO_MODELS.
     */
    private static final String FFMPEG_VIDEO_ENABLE_DECODER_H264 = "video/avc";
    private static final String FFMPEG_VIDEO_ENABLE_DECODER_MPEG4 = "video/mp4v-es";
    private static final String FFMPEG_AUDIO_ENABLE_DECODER_AAC = "audio/mp4a-latm";
    private static final String FFMPEG_AUDIO_ENABLE_DECODER_MP3 = "audio/mpeg";
    private static final String[] FFMPEG_VIDEO_MODELS = {FFMPEG_VIDEO_ENABLE_DECODER_H264, FFMPEG_VIDEO_ENABLE_DECODER_MPEG4};
    private static final String[] FFMPEG_AUDIO_MODELS = {FFMPEG_AUDIO_ENABLE_DECODER_AAC, FFMPEG_AUDIO_ENABLE_DECODER_MP3};

    /**
     * Each band includes its lower bound and excludes its upper one, so 720 falls in [720, 1080)
     * and gives 4,000,000 under MEDIACODEC or 2,500,000 under FFMPEG. A zero or negative
     * resolution, or a codec type that is neither of the two, returns 25000.
     */
    public static int getBitrateTemplate(int resolution) {
        if (EditorCodecManager.getCurrentCodecType().equals(EditorCodecManager.CodecType.MEDIACODEC)) {
            if (resolution > 0 && resolution < 480) {
                return 500 * 1000;//480PD默认码率
            } else if (resolution >= 480 && resolution < 540) {
                return 1500 * 1000;//540PD默认码率
            } else if (resolution >= 540 && resolution < 720) {
                return 2500 * 1000;//720PD默认码率
            } else if (resolution >= 720 && resolution < 1080) {
                return 4000 * 1000;//1080PD默认码率
            } else if (resolution >= 1080) {
                return 6000 * 1000;//2K默认码率
            } else {
                return 25000;//非法模版分辨率生成的默认码率
            }
        } else if (EditorCodecManager.getCurrentCodecType().equals(EditorCodecManager.CodecType.FFMPEG)) {
            // From 480 up this table gives lower bitrates than the MEDIACODEC one for the same
            // band; below 480 both give 500,000.
            if (resolution > 0 && resolution < 480) {
                return 500 * 1000;//480PD默认码率
            } else if (resolution >= 480 && resolution < 540) {
                return 1000 * 1000;//540PD默认码率
            } else if (resolution >= 540 && resolution < 720) {
                return 1500 * 1000;//720PD默认码率
            } else if (resolution >= 720 && resolution < 1080) {
                return 2500 * 1000;//1080PD默认码率
            } else if (resolution >= 1080) {
                return 4500 * 1000;//2K默认码率
            } else {
                return 25000;//非法模版分辨率生成的默认码率
            }
        }
        return 25000;//非法模版分辨率生成的默认码率
    }

    /**
     * A null path logs an error and returns null. If the width or height metadata is missing,
     * Integer.valueOf throws NumberFormatException, which propagates after the retriever is
     * released.
     */
    public static ExportParTemplate getExportParTemplate(String videoPath) {
        if (videoPath == null) {
            Log.e(TAG, "生成ExportParTemplate失败，传入的资源路径为空，请检查");
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Declared outside the try so the value is still in scope after the finally block.
        int range;
        try {
            retriever.setDataSource(videoPath);
            int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Taking the shorter side puts a 1080x1920 portrait video and a 1920x1080 landscape
            // video in the same band: both give 1080.
            range = Math.min(width, height);
        } finally {
            // The retriever is released on every path, before the template is built.
            try { retriever.release(); } catch (IOException ignored) { }
        }
        // Delegating reuses the resolution > 0 check and the default-bitrate lookup.
        return getExportParTemplate(range);
    }

    /**
     * Returns the difference, in microseconds, between the first sync sample and the next sync
     * sample after it. It returns -1 if setDataSource throws IOException. Only the first track
     * whose MIME type starts with "video/" is selected.
     */
    public static long getVideokeyInterval(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        long keyInterVal = -1;
        try {
            extractor.setDataSource(videoPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                if (mimeType.startsWith("video/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            long start = System.currentTimeMillis();
            // Lands on the sync sample at or nearest the start of the selected track.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            long key1 = extractor.getSampleTime();
            // Advancing one sample first means the NEXT_SYNC seek looks past key1 instead of
            // returning key1 again, which would give an interval of 0.
            extractor.advance();
            extractor.seekTo(extractor.getSampleTime(), MediaExtractor.SEEK_TO_NEXT_SYNC);
            long key2 = extractor.getSampleTime();
            keyInterVal = key2 - key1;
            long during = System.currentTimeMillis() - start;
            new StringBuilder().append("keyInterVal=").append(keyInterVal).append(" cost=").append(during);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }


        return keyInterVal;
    }

    //判断该文件在当前codec情况下是否支持
    public static boolean isSupportCodec(String filepath) {
        boolean isSupport = false;
        if (EditorCodecManager.getCurrentCodecType() == EditorCodecManager.CodecType.MEDIACODEC) {
            return true;
        } else if (EditorCodecManager.getCurrentCodecType() == EditorCodecManager.CodecType.FFMPEG) {

            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(filepath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Both flags start true, so a file with no audio track, or no video track, is not
            // rejected for that missing kind. Each video or audio track resets its flag, so the
            // last track of each kind decides the result. For example, an H.264 video track with
            // an AAC audio track gives true.
            boolean vst = true;
            boolean ast = true;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                if (mimeType.startsWith("video/")) {
                    vst = false;
                    for (String model : FFMPEG_VIDEO_MODELS) {
                        if (model.equals(mimeType)) {
                            vst = true;
                            break;
                        }
                    }
                }
                if (mimeType.startsWith("audio/")) {
                    ast = false;
                    for (String model : FFMPEG_AUDIO_MODELS) {
                        if (model.equals(mimeType)) {
                            ast = true;
                            break;
                        }
                    }
                }
            }

            if (ast && vst) {
                isSupport = true;
            }
            extractor.release();
        }

        return isSupport;
    }

    /**
     * Rejects a resolution of zero or below with null, then pairs the resolution with the default
     * bitrate for the current codec type.
     */
    public static ExportParTemplate getExportParTemplate(int resolution) {
        if (resolution <= 0) {
            Log.e(TAG, "生成ExportParTemplate失败，模版分辨率必须大于0");
            return null;
        }
        int bitrate = getBitrateTemplate(resolution);
        return new ExportParTemplate.Builder().setRangeResolution(resolution).setBitRate(bitrate).build();
    }

    /**
     * A bitrate of 0 passes the check and is stored as given; only a negative bitrate is rejected
     * with null.
     */
    public static ExportParTemplate getExportParTemplate(int resolution, int bitrate) {
        if (resolution <= 0) {
            Log.e(TAG, "生成ExportParTemplate失败，模版分辨率必须大于0");
            return null;
        }
        if (bitrate < 0) {
            Log.e(TAG, "生成ExportParTemplate失败，模版码率必须必须大于0,模版码率为0时表示使用该分辨率对应的默认码率");
            return null;
        }
        return new ExportParTemplate.Builder().setRangeResolution(resolution).setBitRate(bitrate).build();
    }
}
