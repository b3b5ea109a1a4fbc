/*
 * Combines the shared ReportParams with an event type and description into one JSON string for
 * ReportManager.
 */
package com.dortefen.wsrtc.report;

import com.dortefen.wsrtc.util.WLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecord {
    private final String TAG = ReportRecord.class.getSimpleName();
    public ReportParams params;
    public String reportType;
    public String content;

    /**
     * @param params     params 需要携带的参数
     * @param reportType 事件类型
     * @param content    描述
     */
    public ReportRecord(ReportParams params, String reportType, String content) {
        // params is kept by reference, so later changes to the shared parameters show up in the
        // next toJson call.
        this.params = params;
        this.reportType = reportType;
        this.content = content;
    }

    public String getReportType() {
        return reportType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Parses the params JSON back into an object and adds report_type and content, so the record
     * holds the params keys plus those two; a null params returns "", and a JSON error leaves json
     * as "".
     */
    public String toJson() {
        if (params == null) {
            return "";
        }
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject(params.toJson());
            jsonObject.put("report_type", getReportType());
            jsonObject.put("content", getContent());
            json = jsonObject.toString();
        } catch (JSONException e) {
            WLogUtils.d(TAG, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }

        return json;
    }
}
