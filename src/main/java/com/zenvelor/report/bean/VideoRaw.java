package com.zenvelor.report.bean;

import java.util.HashMap;

/**
 * A source video of an edit or a transcode.
 */
public class VideoRaw {
    public String resolution;
    public int orient;
    public float duration;
    public String url;
    public int video_bitrate;
    public int audio_bitrate;
    public int fps;
    public int audio_sample_rate;
    public String video_mine;
    public String audio_mine;
    public int interval_block_count;
    public HashMap<Integer, Integer> video_block_count_one_seconds;
}
