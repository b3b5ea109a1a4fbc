/*
 * Static helpers that turn a video file or raw numbers into the fields of report beans.
 * resolverVideo reads size, duration and rotation with MediaMetadataRetriever, then reads codec,
 * bitrate, frame rate and sample rate for each track with MediaExtractor. parseComposedVideo
 * repeats that track pass into a VideoComposite the caller supplies. The MIME helpers shorten
 * common codec types, getInterpretOrient folds angles into 0..359 and getVideoFps reads only the
 * frame rate. getBlockCountOneSeconds keeps the per-second blocked-frame counts that stay within a
 * limit derived from the frame rate.
 */
package com.zenvelor.report;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.zenvelor.report.bean.VideoComposite;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReportUtils {
    private static final String TAG = "ReportUtils";
    /**
     * Subtracted from fps to give the per-second limit on blocked frames.
     */
    private static final int THRESHOLD_FPS = 4;
    /**
     * 筛选每秒阻塞帧数不超过阈值的记录
     * @param fps 视频和音乐拼接后的帧率
     */
    public static HashMap<Integer,Integer> getBlockCountOneSeconds(HashMap<Integer, Integer> blockFrameCountOneSecond, int fps,float duration) {
        // Null input gives null rather than an empty map, and callers store that result as it is.
        if(blockFrameCountOneSecond == null){
            return null;
        }
        // duration*1000/1000 equals duration, so this is the truncated second plus one: 10.4 s
        // gives 11, the key of the partly filled last second.
        int countSeconds = (int)(duration * 1000/1000) + 1;
        HashMap<Integer, Integer> ret = new HashMap<Integer, Integer>();

        Iterator iter = blockFrameCountOneSecond.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // The limit for a full second, for example 26 when fps is 30; it is recomputed for
            // each entry so the last-second scaling does not carry over to other keys.
            int frameSeconds = fps - THRESHOLD_FPS;

            if((int)entry.getKey() == countSeconds){
                // 计算最后一秒剩余部分的阻塞帧数阈值
                frameSeconds *= duration % 1;
            }
            // Entries above the limit are dropped, not capped; the result is a new map and the
            // input map is not modified.
            if ((int) entry.getValue() <= frameSeconds) {
                ret.put((int) entry.getKey(),(int) entry.getValue());
            }
        }

        return ret;
    }

    /**
     * 解析获得视频Composite信息
     */
    public static VideoComposite resolverVideo(String videoPath){
        long startTime = System.currentTimeMillis();
        long costMetaCreiever =0;
        // Returns null for an empty path, for a missing file and for any failure in either the
        // metadata step or the track step, so callers must check the result before using it.
        if (TextUtils.isEmpty(videoPath)){
            Log.e(TAG,"resolverVideo: 文件路径为空");
            return null;
        }
        if (!new File(videoPath).exists()){
            Log.e(TAG,"resolverVideo: 文件不存在");
            return null;
        }
        Boolean isKnowVideoBitrate = false;
        VideoComposite videoElement = new VideoComposite();
        videoElement.url = videoPath;

        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);
            // extractMetadata gives null for an absent key, and Integer.valueOf then throws; the
            // catch turns that into a null result after releasing the retriever.
            int width = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long duration = Long.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int rotation = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            videoElement.resolution = width + "*" + height;
            // Converts milliseconds to seconds as a float: 10400 becomes 10.4.
            videoElement.duration = (duration/1000F);
            videoElement.orient = getInterpretOrient(rotation);
        } catch (Exception e) {
            Log.e("ReportUtils ", "MediaMetadataRetriever出现异常: " + e.getMessage());
            // release is declared to throw IOException; it has to be called here because the
            // finally block further down is never reached from this early return.
            try { metadataRetriever.release(); } catch (IOException ignored) { }
            Log.e("ReportUtils ", "释放完Retriever后return");
            return null;
        }
        costMetaCreiever = System.currentTimeMillis() - startTime;


        // The retriever stays open through this step because its overall bitrate may still be
        // needed for the fallback below.
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            // Every track is visited, so if a file has several video or audio tracks, the last
            // track of each kind decides the fields.
            for (int index = 0; index < mediaExtractor.getTrackCount(); ++index){
                MediaFormat format = mediaExtractor.getTrackFormat(index);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")){
                    mediaExtractor.selectTrack(index);
                    if (format.containsKey(MediaFormat.KEY_MIME)){
                        videoElement.video_mine = getInterpretVideoMime(format.getString(MediaFormat.KEY_MIME));
                    }
                    if (format.containsKey(MediaFormat.KEY_BIT_RATE)){
                        isKnowVideoBitrate = true;
                        // MediaFormat bitrates are in bits per second, and dividing by 1000 stores
                        // kbps: 2,000,000 becomes 2000.
                        videoElement.video_bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000;
                    }
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)){
                        videoElement.fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")){
                    mediaExtractor.selectTrack(index);
                    if (format.containsKey(MediaFormat.KEY_MIME)){
                        videoElement.audio_mine = getInterpretAudioMime(format.getString(MediaFormat.KEY_MIME));
                    }
                    if (format.containsKey(MediaFormat.KEY_BIT_RATE)){
                        videoElement.audio_bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE)/ 1000;
                    }
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)){
                        videoElement.audio_simple_rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
            }
            // When the video track format has no bitrate, the container's overall bitrate minus
            // the audio part is used: 2,128,000 bps in total with 128 kbps of audio gives 2128 -
            // 128 = 2000 kbps; with no audio track, whatever audio_bitrate already holds is
            // subtracted.
            if (!isKnowVideoBitrate){
                int bitrate =  Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                videoElement.video_bitrate = bitrate/1000 - videoElement.audio_bitrate;
            }
        } catch (Exception e) {
            Log.e("ReportUtils ", "MediaExtractor出现异常: " + e.getMessage());
            return null;
        } finally {
            // Releases both native objects whether the track step succeeded or failed.
            mediaExtractor.release();
            try { metadataRetriever.release(); } catch (IOException ignored) { }
        }
        new StringBuilder().append("video-composite cost:").append(System.currentTimeMillis() - startTime).append(" cost1:").append(costMetaCreiever);

        return videoElement;
    }

    /**
     * 解析获得合成视频的composite信息
     */
    public static VideoComposite parseComposedVideo(String videoPath, VideoComposite videoComposite, int bitrate){
        long startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(videoPath)){
            Log.e(TAG,"parseComposedVideo: 文件路径为空");
            return null;
        }
        if (!new File(videoPath).exists()){
            Log.e(TAG,"parseComposedVideo: 文件不存在");
            return null;
        }
        Boolean isKnowVideoBitrate = false;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            for (int index = 0; index < mediaExtractor.getTrackCount(); ++index){
                MediaFormat format = mediaExtractor.getTrackFormat(index);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")){
                    mediaExtractor.selectTrack(index);
                    if (format.containsKey(MediaFormat.KEY_MIME)){
                        videoComposite.video_mine = getInterpretVideoMime(format.getString(MediaFormat.KEY_MIME));
                    }
                    if (format.containsKey(MediaFormat.KEY_BIT_RATE)){
                        isKnowVideoBitrate = true;
                        videoComposite.video_bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE) / 1000;
                    }
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)){
                        videoComposite.fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }else if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")){
                    mediaExtractor.selectTrack(index);
                    if (format.containsKey(MediaFormat.KEY_MIME)){
                        videoComposite.audio_mine = getInterpretAudioMime(format.getString(MediaFormat.KEY_MIME));
                    }
                    if (format.containsKey(MediaFormat.KEY_BIT_RATE)){
                        videoComposite.audio_bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE)/ 1000;
                    }
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)){
                        videoComposite.audio_simple_rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                }
            }
            if (!isKnowVideoBitrate){
               // The fallback uses the caller's bitrate: 2,128,000 with 128 kbps of audio gives
               // 2000 kbps.
               videoComposite.video_bitrate = bitrate/1000 - videoComposite.audio_bitrate;
            }
        } catch (Exception e) {
            Log.e("ReportUtils ", "MediaExtractor出现异常: " + e.getMessage());
        } finally {
            mediaExtractor.release();
        }
        new StringBuilder().append("parseVideoComposite cost:").append(System.currentTimeMillis() - startTime);
        return videoComposite;
    }

    /**
     * null gives a placeholder text meaning no audio_mime was obtained, AAC becomes aac and any
     * other type is returned unchanged.
     */
    public static String getInterpretAudioMime(String audioMime) {
        String ret = "没有获取到audio_mime";
        if(audioMime != null){
            switch (audioMime){
                case MediaFormat.MIMETYPE_AUDIO_AAC:
                    ret = "aac";
                    break;
                default:
                    ret = audioMime;
            }
        }
        return ret;
    }

    /**
     * Maps HEVC, AVC, VP8 and VP9 to short names, passes any other type through unchanged and
     * gives a placeholder for null.
     */
    public static String getInterpretVideoMime(String videoMime) {
        String ret = "没有获取到video_mime";
        if(videoMime != null){
            switch (videoMime){
                case MediaFormat.MIMETYPE_VIDEO_HEVC:
                    ret = "h265";
                    break;
                case MediaFormat.MIMETYPE_VIDEO_AVC:
                    ret = "h264";
                    break;
                case MediaFormat.MIMETYPE_VIDEO_VP8:
                    ret = "vp8";
                    break;
                case MediaFormat.MIMETYPE_VIDEO_VP9:
                    ret = "vp9";
                    break;
                default:
                    ret = videoMime;
            }
        }
        return ret;
    }

    /**
     * 获取一个合法的orientation
     *
     * @param orientation 旋转角度
     *
     * @return 0到359之间的角度
     */
    public static int getInterpretOrient(final int orientation) {
        // Adding 360 first keeps the result non-negative for angles down to -360: -90 gives 270
        // and 450 gives 90.
        return (orientation + 360) % 360;
    }

    /**
     * 获取视频的帧率fps
     * @param url 视频的路径
     * @return 视频帧率
     */
    public static int getVideoFps(String url) {
        // 24 is returned when url is null or when no video track format carries a frame rate.
        int fps = 24;
        if(url == null){
            return fps;
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // As in resolverVideo, a later video track overwrites an earlier track's frame rate.
        for (int index = 0; index < mediaExtractor.getTrackCount(); ++index) {
            MediaFormat format = mediaExtractor.getTrackFormat(index);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                mediaExtractor.selectTrack(index);
                if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    fps = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }
        }
        mediaExtractor.release();
        return fps;
    }
}
