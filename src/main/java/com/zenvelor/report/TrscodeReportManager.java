/*
 * Collects the data of one transcode job and hands it to ReportActuator as either a transcode
 * report or an error report. Callers run ReportDataManager.init first, then init here, then give
 * the output file to setVideoComposite, the source to a setVideoRaw overload and the target
 * settings to a setVideoPreset overload, and finally call report. Until init has found a shared
 * BaseMsg, report and reportError only log and return, and report also needs all three parts. The
 * addVideoRaw, addImageRaw, setMusics, setActions, setEditorVolume and setEditorDisplayMode
 * methods have empty bodies here.
 */
package com.zenvelor.report;

import android.util.Log;

import com.zenvelor.report.bean.BaseMsg;
import com.zenvelor.report.bean.EditorVideoComposite;
import com.zenvelor.report.bean.ImageRaw;
import com.zenvelor.report.bean.ReportError;
import com.zenvelor.report.bean.VideoComposite;
import com.zenvelor.report.bean.VideoPreset;
import com.zenvelor.report.bean.VideoRaw;
import com.zenvelor.report.bean.VideoRawEditor;
import com.zenvelor.report.data.ReportErrorData;
import com.zenvelor.report.data.ReportTranscodeData;

import java.util.HashMap;

public class TrscodeReportManager implements IEditorReportManager {
    private static final String TAG = "TrscodeReportManager";
    private BaseMsg mBaseMsg;
    private EditorVideoComposite mVideoComposite;
    private VideoPreset mVideoPreset;
    private VideoRaw mVideoRaw;

    /**
     * Set only by init, and only when the shared BaseMsg exists; both report and reportError check
     * it.
     */
    private boolean report = false;

    @Override
    public void release(){
        // Clears the pending queue of the shared actuator, which drops reports queued by any
        // caller and not just this manager's.
        ReportActuator.getInstance().release();
    }

    @Override
    public void init(String sdkVersion){
        if(ReportDataManager.getInstance().getBaseMsg() != null){
            // A separate BaseMsg is built from the shared one, and sdk_version is set on that one.
            mBaseMsg = new BaseMsg(ReportDataManager.getInstance().getBaseMsg());
            mBaseMsg.sdk_version = sdkVersion;
            report = true;
        }
    }

    @Override
    public void setVideoComposite(String url,long times,int interval_block_count,HashMap<Integer, Integer> blockFrameCountOneSecond){
        // On a null result the method returns early and any earlier composite stays in place.
        VideoComposite videoComposite = ReportUtils.resolverVideo(url);
        if (videoComposite == null){
            return;
        }
        mVideoComposite = new EditorVideoComposite(videoComposite);
        // times is in milliseconds: 2500 becomes 2.5 seconds.
        mVideoComposite.elapsed_time = times/1000F;
        mVideoComposite.interval_block_count = interval_block_count;
        // Filtered with the output file's own fps and duration, which were read just above.
        mVideoComposite.video_block_count_one_seconds = ReportUtils.getBlockCountOneSeconds(blockFrameCountOneSecond,mVideoComposite.fps,mVideoComposite.duration);
    }

    @Override
    public void setVideoRaw(VideoRaw videoRaw) {
        if (videoRaw != null){
            mVideoRaw = videoRaw;
        }
        // A null argument keeps the earlier raw info, and its block map is then filtered again
        // with its own fps and duration.
        if (mVideoRaw == null){
            return;
        }
        mVideoRaw.video_block_count_one_seconds = ReportUtils.getBlockCountOneSeconds(mVideoRaw.video_block_count_one_seconds,mVideoRaw.fps,mVideoRaw.duration);
    }

    @Override
    public void setVideoRaw(int videoWidth, int videoHeight, int orient, long duration, String url, int videoBitrate, int audioBitrate, int simpleRate, int audioSimpleRate, String videoMime, String audioMime) {
        // Replaces any earlier raw info; bitrates are stored as passed, while setVideoPreset
        // divides its bitrates by 1000, and simpleRate is stored as the frame rate.
        mVideoRaw = new VideoRaw();
        mVideoRaw.resolution = videoWidth + "*" + videoHeight;
        mVideoRaw.orient = orient;
        mVideoRaw.duration = duration;
        mVideoRaw.url = url;
        mVideoRaw.video_bitrate = videoBitrate;
        mVideoRaw.audio_bitrate = audioBitrate;
        mVideoRaw.fps = simpleRate;
        mVideoRaw.audio_sample_rate = audioSimpleRate;
        mVideoRaw.video_mine = ReportUtils.getInterpretVideoMime(videoMime);
        mVideoRaw.audio_mine = ReportUtils.getInterpretAudioMime(audioMime);
    }

    @Override
    public void addVideoRaw(int videoWidth, int videoHeight, int orient, long duration, String url, int videoBitrate, int audioBitrate, int videoSimpleRate, int audioSimpleRate, String videoMime, String audioMime,double elapsedTime,int videoBlockCountOneSeconds,float IntervalBlockCountOneSeconds) {

    }

    @Override
    public void addVideoRaw(VideoRawEditor videoRaw) {

    }

    @Override
    public void addImageRaw(int resourceId, int videoWidth, int videoHeight, String url) {

    }

    @Override
    public void addImageRaw(ImageRaw imageRaw) {

    }

    @Override
    public void setVideoPreset(int videoWidth, int videoHeight, int videoBitrate, int audioBitrate, int videoSimpleRate, int audioSimpleRate, String videoMime, String audioMime, int encodeType){
        mVideoPreset = new VideoPreset();
        mVideoPreset.resolution = videoWidth + "*" + videoHeight;
        // Converts bits per second to kbps: 4,000,000 becomes 4000.
        mVideoPreset.video_bitrate = videoBitrate /1000;
        mVideoPreset.audio_bitrate = audioBitrate /1000;
        mVideoPreset.audio_simple_rate = audioSimpleRate;
        mVideoPreset.fps = videoSimpleRate;
        mVideoPreset.video_mime = videoMime;
        mVideoPreset.audio_mime = audioMime;
        mVideoPreset.code_type = encodeType;
    }

    @Override
    public void setVideoPreset(VideoPreset videoPreset) {
        // A null preset keeps the one set earlier.
        if (videoPreset == null){
            return;
        }
        mVideoPreset = videoPreset;
    }

    @Override
    public void setMusics(String url, float duration) {

    }

    @Override
    public void setActions(String videoTitle, String video_label) {

    }

    @Override
    public void setEditorVolume(float videoVolume, float musicVolume) {

    }

    @Override
    public void setEditorDisplayMode(int displayMode) {

    }

    @Override
    public void report(){
        if(!report){
            Log.e(TAG,"report: 上报模块未初始化");
            return;
        }
        if (mBaseMsg == null){
            Log.e(TAG,"report: BaseMsg为null");
            return;
        }
        if (mVideoComposite == null){
            Log.e(TAG,"report: VideoComposite为null，没有传入生成信息");
            return;
        }
        if (mVideoPreset == null){
            Log.e(TAG,"report: VideoPreset为null，没有传入预设信息");
            return;
        }
        if(mVideoRaw == null){
            Log.e(TAG,"report: 视频原始信息为null");
            return;
        }

        // Each call builds a new payload from the current fields, so report can run again after
        // the fields change.
        ReportTranscodeData data = new ReportTranscodeData();
        data.setBaseMsg(mBaseMsg);
        data.setVideoRaw(mVideoRaw);
        data.setVideoPreset(mVideoPreset);
        data.setVideoComposite(mVideoComposite);
        // Code 5 makes the actuator post this payload to the transcode report URL.
        ReportActuator.getInstance().reportData(5,data);
    }

    @Override
    public void reportError(int errorCode, String errorMsg) {
        if(!report){
            Log.e(TAG,"report: 上报模块未初始化");
            return;
        }
        if (mBaseMsg == null){
            Log.e(TAG,"report: BaseMsg为null");
            return;
        }

        // Needs only init and none of the video parts; code 6 sends it to the transcode error URL.
        ReportError reportError = new ReportError(errorCode,errorMsg);
        ReportErrorData data = new ReportErrorData();
        data.setBaseMsg(mBaseMsg);
        data.setReportError(reportError);
        ReportActuator.getInstance().reportData(6,data);
    }
}
