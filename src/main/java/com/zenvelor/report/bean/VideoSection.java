package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One recorded clip: speed, camera, actions, its place in the composed video and its stalls.
 */
public class VideoSection {
    public float speed;
    public int camera_side;
    public String url;
    public List<String> actions;
    public long composite_start_time;
    public long composite_end_time;
    public float duration;
    public int interval_block_count;
    public HashMap<Integer, Integer> video_block_count_one_seconds;

    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("speed", String.valueOf(speed));
            jsonObject.put("camera_side", String.valueOf(camera_side));
            jsonObject.put(Keyword.URL, url);
            jsonObject.put("actions", actions == null ? new JSONArray() : new JSONArray(actions));
            jsonObject.put("composite_start_time", String.valueOf(composite_start_time));
            jsonObject.put("composite_end_time", String.valueOf(composite_end_time));
            jsonObject.put(Keyword.DURATION, String.valueOf(duration));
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
