/*
 * Builds a feedback upload body by taking the session's own JSON and adding the report type and
 * content to it.
 */
package report2;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.wrtc.util.AppLogger;

public class FeedbackReport {
    public final String TAG = FeedbackReport.class.getSimpleName();
    public ClientInfo sessionInfo;
    public String reportType;
    public String content;

    public FeedbackReport(ClientInfo sessionInfo, String reportType, String content) {
        this.sessionInfo = sessionInfo;
        this.reportType = reportType;
        this.content = content;
    }

    public String getReportType() {
        return reportType;
    }

    public String getContent() {
        return content;
    }

    public String toJson() {
        // Without session info there is nothing to extend, so an empty string is returned; the
        // same empty string comes back if parsing the session JSON fails.
        if (sessionInfo == null) return "";
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(sessionInfo.toJson());
            jsonObject.put("report_type", getReportType());
            jsonObject.put("content", getContent());
            result = jsonObject.toString();
        } catch (JSONException e) {
            AppLogger.debug(TAG, "toJson() called JSONException = " + e.toString());
            e.printStackTrace();
        }
        return result;
    }

}
