package com.zenvelor.report;

import com.zenvelor.report.bean.ImageRaw;
import com.zenvelor.report.bean.VideoPreset;
import com.zenvelor.report.bean.VideoRaw;
import com.zenvelor.report.bean.VideoRawEditor;
import java.util.HashMap;

/**
 * The report of an edit or a transcode: sources, preset, result, errors.
 */
public interface IEditorReportManager {
    void addImageRaw(int width, int height, int orient, String url);

    void addImageRaw(ImageRaw imageRaw);

    void addVideoRaw(int width, int height, int orient, long duration, String url, int video_bitrate,int audio_bitrate,int fps,int a_simple_rate, String video_mine,String audio_mine, double preset_speed,int preset_orient,float cropDuration);

    void addVideoRaw(VideoRawEditor videoRawEditor);

    void init(String sdk_version);

    void release();

    void report();

    void reportError(int errno, String errmsg);

    void setActions(String action, String actionBody);

    void setEditorDisplayMode(int displayMode);

    void setEditorVolume(float original_volume, float music_volume);

    void setMusics(String music_url, float music_start);

    void setVideoComposite(String videoPath, long elapsedTime,int interval_block_time, HashMap<Integer, Integer> mapBlocks);

    void setVideoPreset(int preset_resolution_width, int preset_resolution_height, int preset_video_bitrate, int preset_audio_bitrate, int preset_fps, int preset_audio_simple_rate, String preset_video_mine, String preset_audio_mine,int code_type);

    void setVideoRaw(VideoRaw videoRaw);

    void setVideoRaw(int width, int height, int orient, long duration, String url, int video_bitrate,int audio_bitrate,int fps,int a_simple_rate, String container,String video_mine);

    void setVideoPreset(VideoPreset videoPreset);
}
