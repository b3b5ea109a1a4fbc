package com.zenvelor.report.data;

import com.zenvelor.report.bean.EditorVideoComposite;
import com.zenvelor.report.bean.ReportError;
import com.zenvelor.report.bean.VideoPreset;
import com.zenvelor.report.bean.VideoRaw;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A transcode's report: the source video, the preset and the result.
 */
public class ReportTranscodeData extends ReportBaseData {
    private VideoRaw mVideoRaw;
    private VideoPreset mVideoPreset;
    private EditorVideoComposite mVideoComposite;
    private ReportError mReportError;

    public void setVideoRaw(VideoRaw videoRaw) {
        mVideoRaw = videoRaw;
    }

    public void setVideoPreset(VideoPreset videoPreset) {
        mVideoPreset = videoPreset;
    }

    public void setVideoComposite(EditorVideoComposite videoComposite) {
        mVideoComposite = videoComposite;
    }

    public void setReportError(ReportError reportError) {
        mReportError = reportError;
    }

    @Override
    protected JSONObject createJsonObject() {
        JSONObject json = super.createJsonObject();
        try {
            if (mVideoRaw != null) {
                JSONObject raw = new JSONObject();
                raw.put(com.zenvelor.report.Keyword.RESOLUTION, mVideoRaw.resolution);
                raw.put(com.zenvelor.report.Keyword.ORIENT, String.valueOf(mVideoRaw.orient));
                raw.put(com.zenvelor.report.Keyword.DURATION, String.valueOf(mVideoRaw.duration));
                raw.put(com.zenvelor.report.Keyword.URL, mVideoRaw.url);
                raw.put(com.zenvelor.report.Keyword.VIDEO_BITRATE, String.valueOf(mVideoRaw.video_bitrate));
                raw.put(com.zenvelor.report.Keyword.AUDIO_BITRATE, String.valueOf(mVideoRaw.audio_bitrate));
                raw.put(com.zenvelor.report.Keyword.FPS, String.valueOf(mVideoRaw.fps));
                raw.put(com.zenvelor.report.Keyword.AUDIO_SAMPLE_RATE, String.valueOf(mVideoRaw.audio_sample_rate));
                raw.put(com.zenvelor.report.Keyword.VIDEO_MINE, mVideoRaw.video_mine);
                raw.put(com.zenvelor.report.Keyword.AUDIO_MINE, mVideoRaw.audio_mine);
                json.put("video_raw", new JSONArray().put(raw));
            }
            json.put("video_preset", mVideoPreset == null ? new JSONArray() : mVideoPreset.createJsonArray());
            json.put("video_composite", mVideoComposite == null ? new JSONArray() : new JSONArray().put(mVideoComposite.createJsonObject()));
            if (mReportError != null) {
                json.put("error", mReportError.createJsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
