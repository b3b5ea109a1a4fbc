/*
 * Collects interval statistics into one TimingReportData and queues it on the upload thread as
 * message type 2.
 */
package com.zenvelor.wbrtckit.report;

import android.content.Context;

import com.zenvelor.wbrtckit.report.model.LocalStatistics;
import com.zenvelor.wbrtckit.report.model.RemoteStatistics;
import com.zenvelor.wbrtckit.report.model.TimingReportData;

import java.util.List;

//定时上报数据
public class TimingReportBuilder {
    private boolean initialized;
    private TimingReportData timingData;

    public TimingReportBuilder() {
        initialized = false;
    }

    /**
     * Must run before any setter or send, since they all write to the timingData created here.
     */
    public void init(Context context) {
        timingData = new TimingReportData();
        initialized = true;
    }

    /**
     * getContent iterates this list, so it must be set to a non-null list before send.
     */
    public void setRemoteStatistics(List<RemoteStatistics> remoteStatistics) {
        this.timingData.remoteStatistics = remoteStatistics;
    }

    public void setTiming(int timing) {
        this.timingData.timing = timing;
    }

    public void setLocalStatistics(List<LocalStatistics> localStatistics) {
        this.timingData.localStatistics = localStatistics;
    }

    public void send() {
        ReportUploadThread.getInstance().enqueue(2, timingData);
    }

}
