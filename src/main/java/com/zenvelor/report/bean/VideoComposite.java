/*
 * Describes one encoded video output (its format, rates, length, output path and the time spent
 * rendering) and serialises it to JSON, either as a bare object or as a single-element array. Both
 * methods write the same eleven keys in the same way, so a key added to one must be added to the
 * other.
 */
package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoComposite {
    public int orient;//视频方向

    public String video_mine;//视频MIME类型
    public float elapsed_time;//渲染耗时
    public int fps;//编码帧率
    public int audio_bitrate;//音频码率
    public String audio_mine;//音频MIME类型
    public String resolution;//编码分辨率(1920x1080)
    public int video_bitrate;//视频码率
    public int audio_simple_rate;//音频采样率
    public float duration;//视频时长
    public String url;//输出路径

    /**
     * Numbers are written as strings: fps 30 gives "30" and duration 12.5f gives "12.5".
     * video_mine, resolution and url are written unchanged, so a null one leaves its key out.
     * audio_mine goes through String.valueOf, so a null one becomes the text "null".
     */
    public JSONArray createJsonArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.ORIENT, String.valueOf(orient));
            jsonObject.put(Keyword.VIDEO_MINE, video_mine);
            jsonObject.put(Keyword.ELAPSED_TIME, String.valueOf(elapsed_time));
            jsonObject.put(Keyword.FPS, String.valueOf(fps));
            jsonObject.put(Keyword.AUDIO_BITRATE, String.valueOf(audio_bitrate));
            jsonObject.put(Keyword.AUDIO_MINE, String.valueOf(audio_mine));
            jsonObject.put(Keyword.RESOLUTION, resolution);
            jsonObject.put(Keyword.VIDEO_BITRATE, String.valueOf(video_bitrate));
            jsonObject.put(Keyword.AUDIO_SAMPLE_RATE, String.valueOf(audio_simple_rate));
            jsonObject.put(Keyword.DURATION, String.valueOf(duration));
            jsonObject.put(Keyword.URL, url);
            // The object is added only after every key is written, so a failure part way through
            // returns an empty array rather than a partial entry.
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    /**
     * Uses the same mapping as createJsonArray but returns the object itself. If an exception
     * occurs, the keys written before it are kept.
     */
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.ORIENT, String.valueOf(orient));
            jsonObject.put(Keyword.VIDEO_MINE, video_mine);
            jsonObject.put(Keyword.ELAPSED_TIME, String.valueOf(elapsed_time));
            jsonObject.put(Keyword.FPS, String.valueOf(fps));
            jsonObject.put(Keyword.AUDIO_BITRATE, String.valueOf(audio_bitrate));
            jsonObject.put(Keyword.AUDIO_MINE, String.valueOf(audio_mine));
            jsonObject.put(Keyword.RESOLUTION, resolution);
            jsonObject.put(Keyword.VIDEO_BITRATE, String.valueOf(video_bitrate));
            jsonObject.put(Keyword.AUDIO_SAMPLE_RATE, String.valueOf(audio_simple_rate));
            jsonObject.put(Keyword.DURATION, String.valueOf(duration));
            jsonObject.put(Keyword.URL, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "VideoComposite{" +
                "resolution=" + resolution +
                ", orient='" + orient + '\'' +
                ", duration='" + duration + '\'' +
                ", video_bitrate='" + video_bitrate + '\'' +
                ", audio_bitrate=" + audio_bitrate +
                ", fps=" + fps + '\'' +
                ", audio_simple_rate=" + audio_simple_rate + '\'' +
                ", video_mine=" + video_mine + '\'' +
                ", audio_mine=" + audio_mine + '\'' +
                ", url=" + url + '\'' +
                ", elapsed_time=" + elapsed_time +
                '}';
    }
}
