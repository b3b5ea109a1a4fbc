/*
 * Extends the encoder settings with minimum and maximum start times and a device rotation, and
 * reports all of them in one JSON object inside an array.
 */
package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPresetRecord extends VideoPreset {
    public long min_time;//最小开始时间
    public long max_time;//最大开始时间
    public int record_device_rotate;


    @Override
    public JSONArray createJsonArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.RESOLUTION, resolution);
            jsonObject.put(Keyword.RECORD_DEVICE_ROTATE, String.valueOf(record_device_rotate));
            jsonObject.put(Keyword.MAX_TIME, String.valueOf(max_time));
            jsonObject.put(Keyword.MIN_TIME, String.valueOf(min_time));
            jsonObject.put(Keyword.AUDIO_MINE, audio_mime);
            jsonObject.put(Keyword.VIDEO_MINE, video_mime);
            jsonObject.put(Keyword.AUDIO_BITRATE, String.valueOf(audio_bitrate));
            jsonObject.put(Keyword.VIDEO_BITRATE, String.valueOf(video_bitrate));
            jsonObject.put(Keyword.FPS, String.valueOf(fps));
            jsonObject.put(Keyword.AUDIO_SAMPLE_RATE, String.valueOf(audio_simple_rate));
            jsonObject.put(Keyword.CODEC_TYPE, String.valueOf(code_type));
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    @Override
    public String toString() {
        // Appends this class's block after the parent's text, so the result reads
        // VideoPreset{...}VideoPresetRecord{...}.
        return super.toString() +
                "VideoPresetRecord{" +
                "min_time='" + min_time + '\'' +
                ", max_time='" + max_time + '\'' +
                ", record_device_rotate='" + record_device_rotate + '\'' +
                '}';
    }
}
