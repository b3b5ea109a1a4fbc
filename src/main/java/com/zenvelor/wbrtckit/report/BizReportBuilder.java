/*
 * Builds a fixed device-info business report and queues it on the upload thread as message type 1.
 */
package com.zenvelor.wbrtckit.report;

import android.content.Context;

import com.zenvelor.wbrtckit.report.model.BizReportData;

//业务维度上报数据
public class BizReportBuilder {
    private BizReportData bizReport;

    /**
     * Must run before send. Each init replaces the data object, while repeated send calls reuse
     * one object along with its retry count.
     */
    public void init(Context context) {

        //构建上报数据
        bizReport = new BizReportData();
        bizReport.bizCode = "1009";
        //设备信息
        bizReport.infoType = "client_device_info";
        bizReport.persistFlag = "no";
        bizReport.uploadFlag = "no";
        bizReport.reportFlag = "no";
    }

    /**
     * 发送信息
     */
    public void send() {
        ReportUploadThread.getInstance().enqueue(1, bizReport);
    }
}
