package com.zenvelor.report.data;

import com.zenvelor.report.bean.ActionBean;
import com.zenvelor.report.bean.EditorVideoComposite;
import com.zenvelor.report.bean.ImageRaw;
import com.zenvelor.report.bean.VideoPreset;
import com.zenvelor.report.bean.VideoRawEditor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * An edit's report: sources, actions, music, volumes, the preset and the exported video.
 */
public class ReportEditorData extends ReportBaseData {
    private EditorVideoComposite mVideoComposite;
    private VideoPreset mVideoPreset;
    private List<ImageRaw> mImageRaws;
    private int mImgNum;
    private List<VideoRawEditor> mVideoRawEditors;
    private List<ActionBean> mActionMessages;
    private int mWatermark;
    private int mGif;
    private int mDisplayMode;
    private float mOriginalVolume;
    private float mMusicVolume;
    private String mMusicUrl;
    private float mMusicStart;

    public void setVideoComposite(EditorVideoComposite videoComposite) {
        mVideoComposite = videoComposite;
    }

    public void setVideoPreset(VideoPreset videoPreset) {
        mVideoPreset = videoPreset;
    }

    public void setImageRaws(List<ImageRaw> imageRaws) {
        mImageRaws = imageRaws;
    }

    public void setImg_num(int imgNum) {
        mImgNum = imgNum;
    }

    public void setVideoRawEditors(List<VideoRawEditor> videoRawEditors) {
        mVideoRawEditors = videoRawEditors;
    }

    public void setActionMessages(List<ActionBean> actionMessages) {
        mActionMessages = actionMessages;
    }

    public void setWatermark(int watermark) {
        mWatermark = watermark;
    }

    public void setGif(int gif) {
        mGif = gif;
    }

    public void setDisplay_mode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public void setOriginal_volume(float originalVolume) {
        mOriginalVolume = originalVolume;
    }

    public void setMusic_volume(float musicVolume) {
        mMusicVolume = musicVolume;
    }

    public void setMusic_url(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public void setMusic_start(float musicStart) {
        mMusicStart = musicStart;
    }

    @Override
    protected JSONObject createJsonObject() {
        JSONObject json = super.createJsonObject();
        try {
            json.put("video_composite", mVideoComposite == null ? new JSONArray() : new JSONArray().put(mVideoComposite.createJsonObject()));
            json.put("video_preset", mVideoPreset == null ? new JSONArray() : mVideoPreset.createJsonArray());
            JSONArray images = new JSONArray();
            if (mImageRaws != null) {
                for (ImageRaw raw : mImageRaws) {
                    images.put(raw.createJsonObject());
                }
            }
            json.put("image_raw", images);
            json.put("img_num", String.valueOf(mImgNum));
            JSONArray videos = new JSONArray();
            if (mVideoRawEditors != null) {
                for (VideoRawEditor raw : mVideoRawEditors) {
                    videos.put(raw.createJsonObject());
                }
            }
            json.put("video_raw", videos);
            JSONArray actions = new JSONArray();
            if (mActionMessages != null) {
                for (ActionBean action : mActionMessages) {
                    actions.put(new JSONObject().put("action", action.action).put("action_body", action.actionBody));
                }
            }
            json.put("actions", actions);
            json.put("watermark", String.valueOf(mWatermark));
            json.put("gif", String.valueOf(mGif));
            json.put("display_mode", String.valueOf(mDisplayMode));
            json.put("original_volume", String.valueOf(mOriginalVolume));
            json.put("music_volume", String.valueOf(mMusicVolume));
            json.put("music_url", mMusicUrl);
            json.put("music_start", String.valueOf(mMusicStart));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
