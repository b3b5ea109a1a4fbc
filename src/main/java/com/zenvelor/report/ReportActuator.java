/*
 * Runs report uploads on one background HandlerThread named post_upload, which callers share
 * through a lazily created singleton. Callers pass a report type code and a ReportBaseData to
 * reportData, which queues a Message on the thread's Handler. handleMessage then checks the
 * payload class for that code, turns the payload into JSON, picks the matching endpoint from
 * InternetUrl and posts it with InternetApi. A failed post goes back through reportData for as
 * long as the data still asks for a retry. release drops whatever is still waiting in the queue.
 */
package com.zenvelor.report;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zenvelor.report.data.ReportBaseData;
import com.zenvelor.report.data.ReportEditorData;
import com.zenvelor.report.data.ReportErrorData;
import com.zenvelor.report.data.ReportRecordData;
import com.zenvelor.report.data.ReportTranscodeData;
import com.zenvelor.report.network.InternetApi;
import com.zenvelor.report.network.InternetUrl;

public class ReportActuator extends HandlerThread implements Handler.Callback {

    private static final String TAG = "ReportActuator";
    /**
     * Bound to this thread's looper, so queued reports are handled here and not on the caller's
     * thread; it is set in the constructor and never replaced.
     */
    private Handler mHandler = null;
    /**
     * volatile so that a thread which sees a non-null reference also sees a fully constructed
     * instance under double-checked locking.
     */
    private static volatile ReportActuator mReportActuator = null;

    private ReportActuator() {
        super("post_upload");
        // start must run before getLooper, because getLooper returns null for a thread that was
        // never started, and the Handler would then have no looper.
        start();
        mHandler = new Handler(getLooper(),this);
    }

    public static ReportActuator getInstance() {
        // The outer test skips the lock once the instance exists; the inner test stops two threads
        // that both saw null from each starting their own upload thread.
        if (mReportActuator == null) {
            synchronized (ReportActuator.class) {
                if (mReportActuator == null) {
                    mReportActuator = new ReportActuator();
                }
            }
        }
        return mReportActuator;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        String reportUrl,data = "";
        ReportBaseData base_data = new ReportBaseData();
        // msg.what selects the payload: 5 is transcode, 1 is recorder, 3 is editor, and 6, 4 and 2
        // are the error reports for transcode, editor and recorder; each case rejects an obj of
        // the wrong class before casting it.
        switch (msg.what) {
            case 5:
                //判断传入的数据是否正确
                if (!(obj instanceof ReportTranscodeData)) {
                    Log.e(TAG, "TRANSCODE:传入的数据结构不符");
                    return false;
                }
                //数据解析
                ReportTranscodeData transcodeData = (ReportTranscodeData) obj;
                // Held as the base type so the retry step after the switch works the same for
                // every payload.
                base_data = transcodeData;
                data = transcodeData.createJson();
                reportUrl = InternetUrl.getTranscodeReportUrl();
                break;
            case 1:
                //判断传入的数据是否正确
                if (!(obj instanceof ReportRecordData)) {
                    Log.e(TAG, "RECORDER :传入的数据结构不符");
                    return false;
                }
                //数据解析
                ReportRecordData reportRecordData = (ReportRecordData) obj;
                base_data = reportRecordData;
                data = reportRecordData.createJson();
                reportUrl = InternetUrl.getRecorderReportUrl();
                break;
            case 3:
                //判断传入的数据是否正确
                if (!(obj instanceof ReportEditorData)) {
                    Log.e(TAG, "EDITOR:传入的数据结构不符");
                    return false;
                }
                //数据解析
                ReportEditorData reportEditorData = (ReportEditorData) obj;
                base_data = reportEditorData;
                data = reportEditorData.createJson();
                reportUrl = InternetUrl.getEditorReportUrl();
                break;
            case 6:
                if (!(obj instanceof ReportErrorData)) {
                    Log.e(TAG, "ERROR:传入的数据结构不符");
                    return false;
                }
                ReportErrorData reportErrorData = (ReportErrorData) obj;
                base_data = reportErrorData;
                data = reportErrorData.createJson();
                reportUrl = InternetUrl.getTranscodeErrorReportUrl();
                break;
            case 4:
                if (!(obj instanceof ReportErrorData)) {
                    Log.e(TAG, "ERROR:传入的数据结构不符");
                    return false;
                }
                ReportErrorData reportErrorData2 = (ReportErrorData) obj;
                base_data = reportErrorData2;
                data = reportErrorData2.createJson();
                reportUrl = InternetUrl.getEditorErrorReportUrl();
                break;
            case 2:
                if (!(obj instanceof ReportErrorData)) {
                    Log.e(TAG, "ERROR:传入的数据结构不符");
                    return false;
                }
                ReportErrorData reportErrorData3 = (ReportErrorData) obj;
                base_data = reportErrorData3;
                data = reportErrorData3.createJson();
                reportUrl = InternetUrl.getRecorderErrorReportUrl();
                break;
            default:
                reportUrl ="";
                break;
        }
        // The Handler delivers one message at a time on this thread, so reports are posted in the
        // order they are queued.
        InternetApi.Response response = InternetApi.postData(reportUrl,data);
        if(!response.success){
            // A retry re-enters through reportData with the same code and the same object; once
            // needRetry says no, the failure is only logged.
            if(base_data.needRetry()){
                base_data.updateRetry();
                reportData(msg.what,base_data);
            }
            Log.e(TAG,"response failed: " + response.body);
        }else{
            new StringBuilder().append(msg.what).append("-上报成功");
        }

        // Returning false lets the Handler's own handleMessage run afterwards; the base Handler
        // does nothing with it.
        return false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Clears pending messages, including delayed retries, but does not stop the thread, so
        // later reportData calls are still handled.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 上报数据，重试时延迟发送
     */
    public void reportData(int reportType, ReportBaseData reportBaseData) {
        // what carries the report type and obj carries the data; handleMessage reads both back.
        Message msg = mHandler.obtainMessage(reportType,reportBaseData);
        // A data object marked as retrying waits 1000 ms before it is handled; a first attempt is
        // queued with no delay.
        mHandler.sendMessageDelayed(msg, reportBaseData.isRetry() ? 1000 : 0);
    }
}
