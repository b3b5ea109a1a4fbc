/*
 * Single background HandlerThread that posts report data over HTTP. Builders call enqueue with a
 * type code, 1 for business data and 2 for timing data. On this thread, handleMessage picks the
 * URL and body by that code and posts them. On failure it re-enqueues the same object with a delay
 * until its retry count runs out.
 */
package com.zenvelor.wbrtckit.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zenvelor.wbrtckit.report.client.HttpReportClient;
import com.zenvelor.wbrtckit.report.client.ReportUrls;
import com.zenvelor.wbrtckit.report.model.BaseReportData;
import com.zenvelor.wbrtckit.report.model.BizReportData;
import com.zenvelor.wbrtckit.report.model.TimingReportData;

public class ReportUploadThread extends HandlerThread implements Handler.Callback {
    private static volatile ReportUploadThread instance;

    /**
     * @return singleton instance;
     */
    public static ReportUploadThread getInstance() {
        if (instance == null) {
            synchronized (ReportUploadThread.class) {
                if (instance == null) {
                    instance = new ReportUploadThread();
                }
            }
        }

        return instance;
    }

    private Handler handler = null;


    /**
     * The thread is started before getLooper, which blocks until the looper exists, so the handler
     * is ready when the constructor returns.
     */
    private ReportUploadThread() {
        super("post_upload");
        this.start();
        handler = new Handler(this.getLooper(), this);
    }

    public void enqueue(int what, BaseReportData reportData) {
        Message msg = handler.obtainMessage(what, reportData);
        //失败重试上传的默认延时1s发送
        handler.sendMessageDelayed(msg, reportData.hasRetried() ? 1000 : 0);
    }

    @Override
    public boolean handleMessage(Message message) {
        Object data = message.obj;
        String content = "";
        String reportUrl = "";
        // This placeholder is replaced by the matching subtype; a type mismatch returns before any
        // post.
        BaseReportData reportData = new BaseReportData();

        switch (message.what) {
            case 1:
                if (data instanceof BizReportData) {
                    BizReportData bizReportData = (BizReportData) data;
                    reportData = bizReportData;
                    content = bizReportData.getContent();
                    reportUrl = ReportUrls.getBizReportUrl();
                } else {
                    Log.e("ReportActuator", "rtc biz :传入的数据结构不符");
                    return false;
                }
                break;
            case 2:
                if (data instanceof TimingReportData) {
                    TimingReportData timingReportData = (TimingReportData) data;
                    reportData = timingReportData;
                    content = timingReportData.getContent();
                    reportUrl = ReportUrls.getTimingReportUrl();
                } else {
                    Log.e("ReportActuator", "rtc SDK Timing:传入的数据结构不符");
                    return false;
                }
                break;
            default:
                break;
        }
        // Messages are handled one at a time on this thread, so the next upload waits until this
        // post returns.
        HttpReportClient.ReportResponse response = HttpReportClient.post(reportUrl, content);
        //失败重试
        if (!response.success) {
            // canRetry allows counts 0 to 2, so one object gets at most three retries: counts go
            // 0→1, 1→2 and 2→3, and a failure at 3 only logs, giving four attempts in all.
            if (reportData.canRetry()) {
                reportData.incrementRetryCount();
                //报错重新放入队列
                enqueue(message.what, reportData);
            }
            // Logged on every failure, including ones that are retried.
            Log.e("ReportActuator", "response failed: " + response.errorMessage);
        }
        // Returning false lets the Handler's own handleMessage run, which a plain Handler leaves
        // empty.
        return false;
    }
}
