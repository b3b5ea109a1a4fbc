/*
 * Holds one set of encoder settings (resolution, bitrates, frame rate, sample rate, MIME types and
 * codec type) and writes them into a one-element JSON array for a report.
 */
package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPreset {
    public String resolution;//分辨率
    public int video_bitrate;//视频码率
    public int audio_bitrate;//音频码率
    public int fps;//编码帧率
    public int audio_simple_rate;//音频采样率
    public String video_mime;//视频MIME类型
    public String audio_mime;//音频MIME类型
    public int code_type;//编码器类型

    /**
     * Integer fields are written as strings, so video_bitrate 4000000 gives "4000000". resolution
     * and the two MIME strings are written unchanged, so a null one leaves its key out. code_type
     * is written under the CODEC_TYPE key.
     */
    public JSONArray createJsonArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.RESOLUTION, resolution);
            jsonObject.put(Keyword.AUDIO_MINE, audio_mime);
            jsonObject.put(Keyword.VIDEO_MINE, video_mime);
            jsonObject.put(Keyword.AUDIO_BITRATE, String.valueOf(audio_bitrate));
            jsonObject.put(Keyword.VIDEO_BITRATE, String.valueOf(video_bitrate));
            jsonObject.put(Keyword.FPS, String.valueOf(fps));
            jsonObject.put(Keyword.AUDIO_SAMPLE_RATE, String.valueOf(audio_simple_rate));
            jsonObject.put(Keyword.CODEC_TYPE, String.valueOf(code_type));
            // Added last, so a failed put returns an empty array.
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    @Override
    public String toString() {
        return "VideoPreset{" +
                "resolution='" + resolution + '\'' +
                ", video_bitrate='" + video_bitrate + '\'' +
                ", audio_bitrate='" + audio_bitrate + '\'' +
                ", fps='" + fps + '\'' +
                ", audio_simple_rate='" + audio_simple_rate + '\'' +
                ", video_mine='" + video_mime + '\'' +
                ", audio_mine='" + audio_mime + '\'' +
                ", code_type=" + code_type +
                '}';
    }
}
