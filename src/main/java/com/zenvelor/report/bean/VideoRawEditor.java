/*
 * Adds edit presets (a speed factor, a rotation and a crop length) to the raw video description
 * inherited from VideoRaw. It writes all of them, plus a per-second frame-count table, into one
 * JSON object.
 */
package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRawEditor extends VideoRaw {
    public double preset_speed;//编辑预设速度因素
    public int preset_orient;//编辑预设旋转角度
    public float crop_duration;//裁剪预设时长

    /**
     * Scalar values are written as strings, so preset_speed 1.5 gives "1.5". The table entries
     * keep their Integer values as JSON numbers.
     */
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.RESOLUTION, resolution);
            jsonObject.put(Keyword.VIDEO_BITRATE, String.valueOf(video_bitrate));
            jsonObject.put(Keyword.AUDIO_BITRATE, String.valueOf(audio_bitrate));
            jsonObject.put(Keyword.FPS, String.valueOf(fps));
            jsonObject.put(Keyword.AUDIO_SAMPLE_RATE, String.valueOf(audio_sample_rate));
            jsonObject.put(Keyword.VIDEO_MINE, video_mine);
            jsonObject.put(Keyword.AUDIO_MINE, audio_mine);
            jsonObject.put(Keyword.DURATION, String.valueOf(duration));
            jsonObject.put(Keyword.ORIENT, String.valueOf(orient));
            jsonObject.put(Keyword.URL, url);
            jsonObject.put(Keyword.PRESET_SPEED, String.valueOf(preset_speed));
            jsonObject.put(Keyword.PRESET_ORIENT, String.valueOf(preset_orient));
            jsonObject.put(Keyword.CROP_DURATION, String.valueOf(crop_duration));
            jsonObject.put(Keyword.INTERVAL_BLOCK_COUNT, String.valueOf(interval_block_count));
            JSONArray jsonArray = new JSONArray();

            // The map is read once into a local. If it is null, an empty array is still stored
            // under BLOCK_COUNT_ONE_SECONDS. Each entry becomes an object with the key under TIME
            // and the value under FRAME_COUNT. HashMap has no fixed iteration order, so the array
            // order need not follow the keys.
            HashMap<Integer, Integer> video_block_count_one_seconds = this.video_block_count_one_seconds;
            if (video_block_count_one_seconds != null) {
                for (Map.Entry<Integer, Integer> entry : video_block_count_one_seconds.entrySet()) {
                    JSONObject entryJson = new JSONObject();
                    entryJson.put(Keyword.TIME, entry.getKey());
                    entryJson.put(Keyword.FRAME_COUNT, entry.getValue());
                    jsonArray.put(entryJson);
                }
            }

            jsonObject.put(Keyword.BLOCK_COUNT_ONE_SECONDS, jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
