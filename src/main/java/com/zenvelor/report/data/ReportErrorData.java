package com.zenvelor.report.data;

import com.zenvelor.report.bean.ReportError;

import org.json.JSONObject;

/**
 * An error report of the recorder, the editor or a transcode.
 */
public class ReportErrorData extends ReportBaseData {
    private ReportError mReportError;

    public void setReportError(ReportError reportError) {
        mReportError = reportError;
    }

    @Override
    protected JSONObject createJsonObject() {
        JSONObject json = super.createJsonObject();
        try {
            json.put("error", mReportError == null ? new JSONObject() : mReportError.createJsonObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
