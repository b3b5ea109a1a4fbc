/*
 * Business report whose body is the common info, including user and biz fields, plus its own flag
 * fields.
 */
package com.zenvelor.wbrtckit.report.model;

import com.zenvelor.wbrtckit.report.ReportConfigManager;
import com.zenvelor.wbrtckit.report.ReportKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class BizReportData extends BaseReportData{
    public String bizCode;
    public String infoType;
    public String reportFlag;
    public String persistFlag;
    public String uploadFlag;

    /**
     * Read once at construction, so ReportConfigManager.init must come first.
     */
    private CommonReportInfo commonInfo = ReportConfigManager.getInstance().getCommonInfo();

    @Override
    public String getContent() {
        JSONObject jsonObject = null;
        // Type 1 includes userId and biz in the base JSON.
        String content = commonInfo.toJson(1);
        try {
            jsonObject = new JSONObject(content);
            // A null field is dropped, because putting null removes the key.
            jsonObject.put(ReportKeys.BIZ_CODE, bizCode);
            jsonObject.put(ReportKeys.INFO_TYPE, infoType);
            jsonObject.put(ReportKeys.REPORT_FLAG, reportFlag);
            jsonObject.put(ReportKeys.PERSIST_FLAG, persistFlag);
            jsonObject.put(ReportKeys.UPLOAD_FLAG, uploadFlag);
            jsonObject.put(ReportKeys.DEFAULT_FLAG, "no");
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null rather than a partial body when building fails.
            return null;
        }
        return jsonObject.toString();
    }
}
