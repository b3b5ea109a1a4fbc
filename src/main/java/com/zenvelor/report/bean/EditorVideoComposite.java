package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The exported video of an edit or transcode, with its decoding stalls.
 */
public class EditorVideoComposite extends VideoComposite {
    public int interval_block_count;
    public HashMap<Integer, Integer> video_block_count_one_seconds;

    public EditorVideoComposite(VideoComposite composite) {
        orient = composite.orient;
        video_mine = composite.video_mine;
        elapsed_time = composite.elapsed_time;
        fps = composite.fps;
        audio_bitrate = composite.audio_bitrate;
        audio_mine = composite.audio_mine;
        resolution = composite.resolution;
        video_bitrate = composite.video_bitrate;
        audio_simple_rate = composite.audio_simple_rate;
        duration = composite.duration;
        url = composite.url;
    }

    @Override
    public JSONObject createJsonObject() {
        JSONObject jsonObject = super.createJsonObject();
        try {
            jsonObject.put(Keyword.INTERVAL_BLOCK_COUNT, String.valueOf(interval_block_count));
            JSONArray blocks = new JSONArray();
            if (video_block_count_one_seconds != null) {
                for (Map.Entry<Integer, Integer> entry : video_block_count_one_seconds.entrySet()) {
                    blocks.put(new JSONObject().put(Keyword.TIME, entry.getKey()).put(Keyword.FRAME_COUNT, entry.getValue()));
                }
            }
            jsonObject.put(Keyword.BLOCK_COUNT_ONE_SECONDS, blocks);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
