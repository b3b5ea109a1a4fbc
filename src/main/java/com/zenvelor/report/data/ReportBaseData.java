package com.zenvelor.report.data;

import com.zenvelor.report.bean.BaseMsg;

/**
 * A report's common part (device and SDK) and its retry state: a failed post is sent again up
 * to MAX_RETRY times.
 */
public class ReportBaseData {
    private static final int MAX_RETRY = 3;
    protected BaseMsg mBaseMsg;
    private int mRetry;

    public void setBaseMsg(BaseMsg baseMsg) {
        mBaseMsg = baseMsg;
    }

    public boolean isRetry() {
        return mRetry > 0;
    }

    public boolean needRetry() {
        return mRetry < MAX_RETRY;
    }

    public void updateRetry() {
        mRetry++;
    }

    /**
     * The report body: {"base_msg": [...], ...the parts of each kind of report}.
     */
    public String createJson() {
        return createJsonObject().toString();
    }

    protected org.json.JSONObject createJsonObject() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("base_msg", mBaseMsg == null ? new org.json.JSONArray() : mBaseMsg.createJsonArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
