/*
 * One remote user's block rates, copied from TRTC remote statistics and turned into JSON.
 */
package com.zenvelor.wbrtckit.report.model;

import com.tencent.trtc.TRTCStatistics;

import com.zenvelor.wbrtckit.report.ReportKeys;

import org.json.JSONObject;

public class RemoteStatistics {
    public String userId;
    public int videoBlockRate;
    public int audioBlockRate;

    public RemoteStatistics(TRTCStatistics.TRTCRemoteStatistics remoteStatistics){
        this.userId = remoteStatistics.userId;
        this.audioBlockRate = remoteStatistics.audioBlockRate;
        this.videoBlockRate = remoteStatistics.videoBlockRate;
    }

    /**
     * Rates are written as strings, so 5 becomes "5"; errors are printed and the partly filled
     * object is returned.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ReportKeys.REMOTE_USER_ID,userId);
            jsonObject.put(ReportKeys.VIDEO_BLOCK_RATE,String.valueOf(videoBlockRate));
            jsonObject.put(ReportKeys.AUDIO_BLOCK_RATE,String.valueOf(audioBlockRate));
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonObject;
    }

}
