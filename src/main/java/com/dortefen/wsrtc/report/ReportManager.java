/*
 * Keeps one shared set of report parameters and turns each event into a JSON record of those
 * parameters plus the event type and id, which is then written to the debug log.
 */
package com.dortefen.wsrtc.report;

import android.text.TextUtils;

import com.dortefen.wsrtc.util.WLogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportManager {

    public final String TAG = ReportManager.class.getSimpleName();
    private ExecutorService executor;
    /**
     * Created when the class loads, so the defaults set in the constructor are in place before any
     * caller gets the instance.
     */
    private static ReportManager instance = new ReportManager();

    public static ReportManager getInstance() {
        return instance;
    }

    public ReportParams params;

    public ReportManager() {
        params = new ReportParams();
        // 设备类型
        params.setOstype("android");
        // 当前版本
        params.setClientInnerVersion("1.2.1.0");
        // 设备名字
        params.setDeviceName("no");
        // 系统版本
        params.setSystemVersion("no");
        executor = Executors.newSingleThreadExecutor();
    }

    public void actionEvent(final String reportType, final String eventId) {
        ReportRecord reportRecord = new ReportRecord(params, reportType, eventId);
        String serializedLog = reportRecord.toJson();
        // ReportRecord returns an empty string when it has no params or JSON building fails, and
        // such events are not logged.
        if (TextUtils.isEmpty(serializedLog)) {
            return;
        }
        WLogUtils.d("ReportUtils", "actionEvent() "
                + ", reportType = [" + reportType + "], eventId = [" + eventId + "]");
    }
}
