/*
 * Gathers what one editing session reports (raw images, raw videos, editor actions, preset, output
 * video, volume, music and display settings) and sends it as one record. init() copies the shared
 * BaseMsg from ReportDataManager and creates the ReportEditorData. The setters then fill the lists
 * and that record. report() checks the required parts, writes them all into the record and hands
 * it to ReportActuator with type 3, while reportError() sends type 4. release() drops the record
 * and the lists, after which the add methods and report() quietly do nothing until init() runs
 * again.
 */
package com.zenvelor.report;

import android.util.Log;

import com.zenvelor.report.bean.ActionBean;
import com.zenvelor.report.bean.BaseMsg;
import com.zenvelor.report.bean.EditorVideoComposite;
import com.zenvelor.report.bean.ImageRaw;
import com.zenvelor.report.bean.ReportError;
import com.zenvelor.report.bean.VideoComposite;
import com.zenvelor.report.bean.VideoPreset;
import com.zenvelor.report.bean.VideoRaw;
import com.zenvelor.report.bean.VideoRawEditor;
import com.zenvelor.report.data.ReportEditorData;
import com.zenvelor.report.data.ReportErrorData;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * @hide
 */
public class EditorReportManager implements IEditorReportManager {

    private static final String TAG = "EditorReportManager";

    private ReportEditorData mReportEditorData;                 //编辑上报数据
    private EditorVideoComposite     mVideoComposite;           //成片信息
    private BaseMsg mBaseMsg;                                   //基础信息
    private VideoPreset mVideoPreset;                           //预设

    private LinkedList<VideoRawEditor> mVideoRawEditors = new LinkedList<>();      //原片编辑
    private LinkedList<ImageRaw>    mImageRaws          = new LinkedList<>();      //录制图片
    private LinkedList<ActionBean>  mActionMessages    = new LinkedList<>();      //动作信息

    //水印动作
    private static final String WATERMARK = "WatermarkAction";
    /**
     * Set by setActions when a watermark action arrives; neither init() nor release() resets it,
     * so it carries across sessions on the same instance.
     */
    private boolean useWaterMark = false;

    //Gif动作
    private static final String GIF = "GifMaskAction";
    private boolean useGif = false;


    /**
     * True once init() found a BaseMsg; release() leaves it set, so report() also checks
     * mReportEditorData.
     */
    private boolean report = false;

    public EditorReportManager() {

    }

    @Override
    public void addImageRaw(int width, int height, int orient, String url) {
        if(mImageRaws == null){
            return;
        }
        // Resolution is stored as text, e.g. width 720 and height 1280 give "720*1280".
        ImageRaw imageRaw = new ImageRaw(width + "*" +height,orient,url);
        mImageRaws.add(imageRaw);
    }

    @Override
    public void addImageRaw(ImageRaw imageRaw) {
        if(mImageRaws == null){
            return;
        }

        if(imageRaw == null){
            return;
        }

        mImageRaws.add(imageRaw);
    }

    @Override
    public void addVideoRaw(int width, int height, int orient, long duration, String url,
                            int video_bitrate,int audio_bitrate,int fps,int a_simple_rate,
                            String video_mine,String audio_mine, double preset_speed,int preset_orient,float cropDuration) {

        // The lists exist from construction, so raw videos can be added before init(); after
        // release() they are null and the call is dropped.
        if (mVideoRawEditors == null) return;

        VideoRawEditor videoRawEditor = new VideoRawEditor();
        videoRawEditor.resolution = width + "*" + height;
        videoRawEditor.video_bitrate = video_bitrate;
        videoRawEditor.audio_bitrate = audio_bitrate;
        videoRawEditor.audio_sample_rate = a_simple_rate;
        videoRawEditor.fps = fps;
        videoRawEditor.video_mine = ReportUtils.getInterpretVideoMime(video_mine);
        videoRawEditor.audio_mine = ReportUtils.getInterpretAudioMime(audio_mine);
        videoRawEditor.orient = orient;
        videoRawEditor.duration = duration;
        videoRawEditor.url = url;
        videoRawEditor.preset_speed = preset_speed;
        videoRawEditor.preset_orient = preset_orient;
        // Divided by 1000 into a float, e.g. 2500 gives 2.5.
        videoRawEditor.crop_duration = cropDuration/1000.0f;
        mVideoRawEditors.add(videoRawEditor);
    }
    @Override
    public void addVideoRaw(VideoRawEditor videoRawEditor) {
        if(mVideoRawEditors == null){
            return;
        }

        if(videoRawEditor == null){
            return;
        }

        // Rebuilds the per-second block counts from the object's own map, fps and duration,
        // overwriting the field on the caller's object before it is stored.
        videoRawEditor.video_block_count_one_seconds = ReportUtils
                .getBlockCountOneSeconds(videoRawEditor.video_block_count_one_seconds,
                        videoRawEditor.fps,videoRawEditor.duration);
        mVideoRawEditors.add(videoRawEditor);
    }

    @Override
    public void init(String sdk_version) {
        // Without a shared BaseMsg nothing changes: report stays false and mReportEditorData stays
        // null, so report() and the display, volume and music setters do nothing.
        if(ReportDataManager.getInstance().getBaseMsg() != null) {
            mBaseMsg = new BaseMsg(ReportDataManager.getInstance().getBaseMsg());
            mBaseMsg.sdk_version = sdk_version;
            // A fresh record is made each time, so display, volume and music values set before a
            // repeated init() are lost.
            mReportEditorData = new ReportEditorData();
            // Lists are recreated only after release() has nulled them; otherwise items added
            // before init() are kept.
            if (mVideoRawEditors == null) mVideoRawEditors = new LinkedList<>();
            if (mImageRaws == null) mImageRaws = new LinkedList<>();
            if (mActionMessages == null) mActionMessages = new LinkedList<>();
            report = true;
        }
    }

    @Override
    public void release() {
        // Only the record and the three lists are dropped; the flags, BaseMsg, output video and
        // preset stay.
        if(mReportEditorData != null){
            mReportEditorData = null;
        }

        if(mVideoRawEditors != null){
            mVideoRawEditors.clear();
            mVideoRawEditors = null;
        }

        if(mImageRaws != null){
            mImageRaws.clear();
            mImageRaws = null;
        }

        if(mActionMessages != null){
            mActionMessages.clear();
            mActionMessages = null;
        }
    }

    @Override
    public void report() {
        // Passing this check means release() has not run since the last successful init(), so
        // mImageRaws is still non-null for the size() call below.
        if (!report || mReportEditorData == null) {
            Log.e(TAG, "report: \u4e0a\u62a5\u6a21\u5757\u672a\u521d\u59cb\u5316");
            return;
        }

        // All four checks must pass; each failure logs and returns without sending, so a missing
        // output video or preset means nothing is reported.
        if (mBaseMsg == null) {
            Log.e(TAG, "report: BaseMsg\u4e3anull");
            return;
        }

        if(mVideoComposite == null){
            Log.e(TAG, "report: VideoComposite\u4e3anull\uff0c\u6ca1\u6709\u4f20\u5165\u751f\u6210\u4fe1\u606f");
            return;
        }

        if (mVideoPreset == null) {
            Log.e(TAG, "report: VideoPreset\u4e3anull\uff0c\u6ca1\u6709\u4f20\u5165\u9884\u8bbe\u4fe1\u606f");
            return;
        }

        mReportEditorData.setBaseMsg(mBaseMsg);
        mReportEditorData.setVideoComposite(mVideoComposite);
        mReportEditorData.setVideoPreset(mVideoPreset);
        //录制图片
        mReportEditorData.setImageRaws(mImageRaws);
        // The image count comes from the list size at send time.
        mReportEditorData.setImg_num(mImageRaws.size());
        //多段视频
        mReportEditorData.setVideoRawEditors(mVideoRawEditors);
        //动作
        mReportEditorData.setActionMessages(mActionMessages);

        //水印，0使用了 1未使用
        mReportEditorData.setWatermark(!useWaterMark ? 1 : 0);

        //gif，0使用了 1未使用
        mReportEditorData.setGif(!useGif ? 1 : 0);

        //上报数据
        ReportActuator.getInstance().reportData(3, mReportEditorData);
    }

    @Override
    public void reportError(int errno, String errmsg) {
        // Unlike report(), this does not need mReportEditorData, so after release() errors are
        // still sent as type 4 with the kept BaseMsg.
        if(!report){
            Log.e(TAG, "report: \u4e0a\u62a5\u6a21\u5757\u672a\u521d\u59cb\u5316");
            return;
        }

        if(mBaseMsg == null) {
            Log.e(TAG, "report: BaseMsg\u4e3anull");
            return;
        }

        ReportError error = new ReportError(errno, errmsg);
        ReportErrorData mReportErrorData = new ReportErrorData();
        mReportErrorData.setBaseMsg(mBaseMsg);
        mReportErrorData.setReportError(error);
        ReportActuator.getInstance().reportData(4, mReportErrorData);
    }

    @Override
    public void setActions(String action, String actionBody) {
        // After release() actions are dropped entirely, and the watermark and gif flags below are
        // not touched.
        if(mActionMessages == null){
            return;
        }

        //发现水印动作
        if (WATERMARK.equals(action)){
            useWaterMark = true;
        }

        //发现gif动作
        if (GIF.equals(action)){
            useGif = true;
        }
        // Every action is recorded, whether or not it matched one of the two names, and duplicates
        // are kept in arrival order.
        ActionBean actionBean = new ActionBean(action, actionBody);
        mActionMessages.add(actionBean);
    }

    @Override
    public void setEditorDisplayMode(int displayMode) {
        // Before init() or after release() the value is dropped; it is not kept for a later
        // init().
        if (mReportEditorData == null) return;
        mReportEditorData.setDisplay_mode(displayMode);
    }

    @Override
    public void setEditorVolume(float original_volume, float music_volume) {
        if (mReportEditorData == null) return;
        mReportEditorData.setOriginal_volume(original_volume);
        mReportEditorData.setMusic_volume(music_volume);
    }

    @Override
    public void setMusics(String music_url, float music_start) {
        if (mReportEditorData == null) return;
        mReportEditorData.setMusic_url(music_url);
        mReportEditorData.setMusic_start(music_start);
    }

    /**
     * 生成的成片，视频
     * @param videoPath 路径
     * @param elapsedTime 耗时
     * @param interval_block_time 拉流间隔
     * @param mapBlocks  视频每秒拉流次数
     */
    @Override
    public void setVideoComposite(String videoPath, long elapsedTime,int interval_block_time, HashMap<Integer, Integer> mapBlocks) {
        // If the file cannot be resolved, mVideoComposite keeps any earlier value, so report() may
        // send an older output video or stop at its null check.
        VideoComposite composite = ReportUtils.resolverVideo(videoPath);
        if(composite != null) {
            mVideoComposite = new EditorVideoComposite(composite);
            // Converted by dividing by 1000, e.g. 1500 gives 1.5.
            mVideoComposite.elapsed_time = elapsedTime/1000f;
            mVideoComposite.interval_block_count = interval_block_time;
            // Computed after the copy, so it uses the fps and duration read from the resolved file
            // rather than values passed in.
            mVideoComposite.video_block_count_one_seconds  = ReportUtils
                    .getBlockCountOneSeconds(mapBlocks, mVideoComposite.fps,mVideoComposite.duration);
        }
    }

    /**
     * 设置预设
     *
     * @param preset_resolution_width    预设分辨率宽
     * @param preset_resolution_height   预设分辨率高
     * @param preset_video_bitrate       预设视频码率
     * @param preset_audio_bitrate       预设音频码率
     * @param preset_fps                 预设帧率
     * @param preset_audio_simple_rate   预设音频采样率
     * @param preset_video_mine          预设视频编码格式
     * @param preset_audio_mine          预设音频编码格式
     * @param code_type          预设视频类型
     */
    @Override
    public void setVideoPreset(int preset_resolution_width, int preset_resolution_height, int preset_video_bitrate,
                               int preset_audio_bitrate, int preset_fps, int preset_audio_simple_rate,
                               String preset_video_mine, String preset_audio_mine,int code_type) {
        // Values are stored as given, with no unit conversion; each call replaces the whole
        // preset.
        mVideoPreset = new VideoPreset();
        mVideoPreset.resolution         = preset_resolution_width + "*" + preset_resolution_height;
        mVideoPreset.video_bitrate      = preset_video_bitrate;
        mVideoPreset.audio_bitrate      = preset_audio_bitrate;
        mVideoPreset.audio_simple_rate  = preset_audio_simple_rate;
        mVideoPreset.fps                = preset_fps;
        mVideoPreset.video_mime         = preset_video_mine;
        mVideoPreset.audio_mime         = preset_audio_mine;
        mVideoPreset.code_type = code_type;
    }

    @Override
    public void setVideoRaw(VideoRaw videoRaw) {

    }

    @Override
    public void setVideoRaw(int width, int height, int orient, long duration, String url,
                            int video_bitrate,int audio_bitrate,int fps,int a_simple_rate,
                            String container,String video_mine) {

    }

    @Override
    public void setVideoPreset(VideoPreset videoPreset) {
        // A null argument keeps the current preset.
        if(videoPreset == null){
            return;
        }
        mVideoPreset= videoPreset;
    }
}
