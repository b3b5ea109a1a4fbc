/*
 * Gathers what one recording session reports (recorded sections, clip composites, the final output
 * videos, the recording preset and an extra string) and sends it as one record. init() copies the
 * shared BaseMsg from ReportDataManager and creates the three lists; until it succeeds, the add
 * and delete methods do nothing. Clip composites build up as sections are recorded or removed.
 * Then either setVideoClipComposites() copies them into the final list, or setVideoComposite()
 * replaces that list with one resolved file. report() checks the parts and passes a
 * ReportRecordData to ReportActuator as type 1; reportError() sends type 2.
 */
package com.zenvelor.report;

import android.util.Log;

import com.zenvelor.report.bean.BaseMsg;
import com.zenvelor.report.bean.ReportError;
import com.zenvelor.report.bean.VideoComposite;
import com.zenvelor.report.bean.VideoPresetRecord;
import com.zenvelor.report.bean.VideoSection;
import com.zenvelor.report.data.ReportErrorData;
import com.zenvelor.report.data.ReportRecordData;

import java.util.LinkedList;
import java.util.List;

/**
 * @hide
 */
public class RecorderReportManager {

    private static final String TAG = "RecorderReportManager";

    private BaseMsg                     mBaseMsg;                   //基础信息
    private VideoPresetRecord           mVideoPresetRecord;         //预设
    private LinkedList<VideoSection> mVideoSections;            //分段视频描述
    private LinkedList<VideoComposite> mVideoClipComposites;    //分片拼接后的成片信息
    private LinkedList<VideoComposite> mVideoComposites;        //完成所有设定的成片信息
    private String                   mVideoEt;

    private boolean report = false;

    public RecorderReportManager() {
    }

    //拼接视频
    public void addVideoCompositeClip(int index, VideoComposite videoComposite, int interval_block_time) {

        if (mVideoClipComposites == null) return;
        // Parsing runs on the url of the passed object, so a null videoComposite throws here; a
        // null parse result stops the add.
        VideoComposite composite = ReportUtils.parseComposedVideo(videoComposite.url, videoComposite, interval_block_time);

        if (composite == null) {
            return;
        }

        composite.elapsed_time = 0;
        new StringBuilder().append(mVideoClipComposites.size()).append(" index:").append(index).append(" ").append(videoComposite.toString());
        // Inserts the passed object, not the parsed result, at index, shifting later entries
        // right; LinkedList throws IndexOutOfBoundsException for an index below 0 or above the
        // size.
        mVideoClipComposites.add(index, videoComposite);
    }

    //分段视频信息
    public void addVideoSectionClip(float time, float speed, int camera_side, String url, List<String> maskList) {
        // Always appends at the end, unlike the indexed overload below.
        if (mVideoSections == null) return;
        VideoSection videoSection = new VideoSection();
        videoSection.speed = speed;
        videoSection.url = url;
        videoSection.camera_side = camera_side;//录像镜子
        videoSection.actions = maskList;
        mVideoSections.add(videoSection);
    }

    public void deleteVideoCompositeClip() {
        if (mVideoClipComposites == null || mVideoClipComposites.size() < 1) return;
        // Removes the last clip; an empty list is left unchanged.
        mVideoClipComposites.remove(mVideoClipComposites.size() - 1);
    }

    public void deleteVideoSectionClip() {
        if (mVideoSections == null || mVideoSections.size() < 1) return;
        mVideoSections.remove(mVideoSections.size() - 1);
    }

    public void init(String sdk_version) {
        if(ReportDataManager.getInstance().getBaseMsg() != null) {
            mBaseMsg = new BaseMsg(ReportDataManager.getInstance().getBaseMsg());
            mBaseMsg.sdk_version = sdk_version;
            mVideoSections = new LinkedList<>();
            mVideoClipComposites = new LinkedList<>();
            mVideoComposites = new LinkedList<>();
            report = true;
        }
    }

    public void release() {
        // Only releases the shared ReportActuator; the lists, BaseMsg and report flag stay, so
        // report() can still run.
        ReportActuator.getInstance().release();
    }

    public void report() {
        if (!report) {
            Log.e(TAG, "report: \u4e0a\u62a5\u6a21\u5757\u672a\u521d\u59cb\u5316");
            return;
        }

        if (mBaseMsg == null) {
            Log.e(TAG, "report: BaseMsg\u4e3anull");
            return;
        }

        if(mVideoComposites == null || mVideoComposites.size() == 0){
            Log.e(TAG, "report: VideoComposite\u4e3anull\uff0c\u6ca1\u6709\u4f20\u5165\u751f\u6210\u4fe1\u606f");
            return;
        }

        if (mVideoPresetRecord == null) {
            Log.e(TAG, "report: VideoPresetRecord\u4e3anull\uff0c\u6ca1\u6709\u4f20\u5165\u9884\u8bbe\u4fe1\u606f");
            return;
        }

        // Reaching here means init() succeeded, so mVideoSections is non-null.
        if(mVideoSections.size() == 0){
            Log.e(TAG, "report: \u6ca1\u6709\u89c6\u9891\u5f55\u5236\u7247\u6bb5\u4fe1\u606f");
            return;
        }

        ReportRecordData mReportData = new ReportRecordData();
        mReportData.setBaseMsg(mBaseMsg);
        mReportData.setVideoComposites(mVideoComposites);
        //录制预设
        mReportData.setVideoPreset(mVideoPresetRecord);
        mReportData.setVideoSection(mVideoSections);
        mReportData.setVideoEt(mVideoEt);
        //上报数据
        ReportActuator.getInstance().reportData(1, mReportData);
    }

    public void reportError(int errno, String errmsg) {
        // Needs only init() and the BaseMsg, not any video data.
        if (!report) {
            Log.e(TAG, "report: \u4e0a\u62a5\u6a21\u5757\u672a\u521d\u59cb\u5316");
            return;
        }

        if (mBaseMsg == null) {
            Log.e(TAG, "report: BaseMsg\u4e3anull");
            return;
        }

        ReportError error = new ReportError(errno, errmsg);
        ReportErrorData mReportErrorData = new ReportErrorData();
        mReportErrorData.setBaseMsg(mBaseMsg);
        mReportErrorData.setReportError(error);
        ReportActuator.getInstance().reportData(2, mReportErrorData);
    }

    public void setVideoClipComposites() {
        // Requires a successful init(), since both lists are used without null checks; the final
        // list becomes a copy of the current clip list's references.
        mVideoComposites.clear();
        mVideoComposites.addAll(mVideoClipComposites);
    }

    /**
     * 生成的成片，拼接视频
     *
     * @param videoPath   路径
     * @param elapsedTime 耗时
     */
    public void setVideoComposite(String videoPath, long elapsedTime) {
        // Replaces any earlier output list, including one filled by setVideoClipComposites().
        mVideoComposites.clear();//清除之前的
        VideoComposite composite = ReportUtils.resolverVideo(videoPath);
        if (composite != null) {
            composite.elapsed_time = elapsedTime / 1000f;
        }
        // A null resolve result is still added, so the list then holds one null entry and
        // report()'s emptiness check passes.
        mVideoComposites.add(composite);
    }

    public void setVideoEt(String videoEt) {
        // Stored as given and passed into the record by report(); null is allowed.
        mVideoEt = videoEt;
    }

    /**
     * 设置录制预设
     *
     * @param min_record_duration  录制最小时长
     * @param max_record_duration  录制最大时长
     * @param record_device_rotate 录制设备的方向
     */
    public void setVideoPreset(long min_record_duration, long max_record_duration,
                               int record_device_rotate, int width, int height, int code_type,
                               int video_bitrate, int mAudioBitrate, int fps, int audio_simple_rate,
                               String video_mine, String audio_mine) {
        mVideoPresetRecord = new VideoPresetRecord();
        // Integer division truncates, e.g. 15500 gives 15; the bitrates below are divided the same
        // way, so 4000000 becomes 4000.
        mVideoPresetRecord.min_time = min_record_duration / 1000;
        mVideoPresetRecord.max_time = max_record_duration / 1000;
        mVideoPresetRecord.record_device_rotate = record_device_rotate;
        mVideoPresetRecord.resolution = width + "*" + height;
        mVideoPresetRecord.code_type = code_type;
        mVideoPresetRecord.video_bitrate = video_bitrate / 1000;
        mVideoPresetRecord.audio_bitrate = mAudioBitrate / 1000;
        mVideoPresetRecord.fps = fps;
        mVideoPresetRecord.audio_simple_rate = audio_simple_rate;
        mVideoPresetRecord.video_mime = video_mine;
        mVideoPresetRecord.audio_mime = audio_mine;
    }

    /**
     * 根据索引删除一段视频，index不小于列表长度时不删除
     *
     * @param index 删除的索引
     */
    public void deleteVideoCompositeClip(int index) {
        // A negative index passes this check and makes LinkedList.remove throw
        // IndexOutOfBoundsException.
        if (mVideoClipComposites == null || index >= mVideoClipComposites.size()) return;
        mVideoClipComposites.remove(index);
    }

    public void deleteVideoSectionClip(int index) {
        if (mVideoSections == null || index >= mVideoSections.size()) return;
        mVideoSections.remove(index);
    }

    /**
     * 添加视频录制片段
     * @param index 指定插入的位置，小于列表当前长度时更新该位置已有的片段
     * @param videoSection 视频描述
     */
    public void addVideoSectionClip(int index, VideoSection videoSection) {
        if (mVideoSections == null) return;

        // At an index equal to the size the section is appended; a larger index makes
        // LinkedList.add throw IndexOutOfBoundsException.
        if (index >= mVideoSections.size()) {

            videoSection.speed = videoSection.speed;
            videoSection.camera_side = videoSection.camera_side;
            videoSection.composite_start_time = videoSection.composite_start_time;
            videoSection.actions = videoSection.actions;
            mVideoSections.add(index, videoSection);

        } else {
            // Updating keeps the stored speed, camera side, start time and actions, and takes url,
            // end time, duration and interval count from the new section.
            VideoSection write_section = mVideoSections.get(index);
            write_section.url = videoSection.url;
            write_section.composite_end_time = videoSection.composite_end_time;
            write_section.duration = videoSection.duration;
            write_section.interval_block_count = videoSection.interval_block_count;
            // Block counts are rebuilt with the fps read from the new url and the duration just
            // copied, so they match the updated file.
            write_section.video_block_count_one_seconds = ReportUtils
                    .getBlockCountOneSeconds(videoSection.video_block_count_one_seconds,
                            ReportUtils.getVideoFps(write_section.url), write_section.duration);
        }

    }

    public void setVideoPreset(VideoPresetRecord videoPreset) {
        // A null argument keeps the current preset.
        if(videoPreset == null){
            return;
        }
        mVideoPresetRecord= videoPreset;
    }

}
