/*
 * Local stream figures copied from TRTC local statistics, plus a fixed placeholder JSON with every
 * field set to "-1".
 */
package com.zenvelor.wbrtckit.report.model;

import com.tencent.trtc.TRTCStatistics;

import com.zenvelor.wbrtckit.report.ReportKeys;

import org.json.JSONObject;

public class LocalStatistics {
    public int height;
    public int width;
    public int frameRate;
    public int videoBitrate;
    public int audioBitrate;

    /**
     * Used only to reach toDefaultJson; all fields stay 0.
     */
    public LocalStatistics() {

    }

    /**
     * Ignores the instance fields and gives every key the string "-1", so any instance yields the
     * same object.
     */
    public JSONObject toDefaultJson(){
        JSONObject defaultObj = new JSONObject();
        try {
            defaultObj.put(ReportKeys.HEIGHT, "-1");
            defaultObj.put(ReportKeys.WIDTH, "-1");
            defaultObj.put(ReportKeys.FRAME_RATE, "-1");
            defaultObj.put(ReportKeys.VIDEO_BITRATE, "-1");
            defaultObj.put(ReportKeys.AUDIO_BITRATE, "-1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultObj;
    }

    public LocalStatistics(TRTCStatistics.TRTCLocalStatistics localStatistics) {
        // A zero in the source leaves the field at its default 0, so a zero source and an unset
        // field read the same.
        if (localStatistics.height != 0){
            this.height = localStatistics.height;
        }

        if (localStatistics.width != 0){
            this.width = localStatistics.width;
        }

        if (localStatistics.frameRate != 0){
            this.frameRate = localStatistics.frameRate;
        }

        if (localStatistics.videoBitrate != 0){
            this.videoBitrate = localStatistics.videoBitrate;
        }

        if (localStatistics.audioBitrate != 0){
            this.audioBitrate = localStatistics.audioBitrate;
        }
    }
}
