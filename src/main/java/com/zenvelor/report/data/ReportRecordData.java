package com.zenvelor.report.data;

import com.zenvelor.report.bean.VideoComposite;
import com.zenvelor.report.bean.VideoPresetRecord;
import com.zenvelor.report.bean.VideoSection;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A recording's report: the preset, each recorded clip and the composed videos.
 */
public class ReportRecordData extends ReportBaseData {
    private List<VideoComposite> mVideoComposites;
    private VideoPresetRecord mVideoPreset;
    private List<VideoSection> mVideoSections;
    private String mVideoEt;

    public void setVideoComposites(List<VideoComposite> videoComposites) {
        mVideoComposites = videoComposites;
    }

    public void setVideoPreset(VideoPresetRecord videoPreset) {
        mVideoPreset = videoPreset;
    }

    public void setVideoSection(List<VideoSection> videoSections) {
        mVideoSections = videoSections;
    }

    public void setVideoEt(String videoEt) {
        mVideoEt = videoEt;
    }

    @Override
    protected JSONObject createJsonObject() {
        JSONObject json = super.createJsonObject();
        try {
            json.put("video_preset", mVideoPreset == null ? new JSONArray() : mVideoPreset.createJsonArray());
            JSONArray sections = new JSONArray();
            if (mVideoSections != null) {
                for (VideoSection section : mVideoSections) {
                    sections.put(section.createJsonObject());
                }
            }
            json.put("video_section", sections);
            JSONArray composites = new JSONArray();
            if (mVideoComposites != null) {
                for (VideoComposite composite : mVideoComposites) {
                    if (composite != null) {
                        composites.put(composite.createJsonObject());
                    }
                }
            }
            json.put("video_composite", composites);
            if (mVideoEt != null) {
                json.put("video_et", mVideoEt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
