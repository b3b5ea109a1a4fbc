/*
 * Carries an error code and message for reporting, either as a JSON object or as text.
 */
package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONObject;

public class ReportError {
    public int errorCode;
    public String errorMsg;

    public ReportError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Both values are written as strings: code 5 becomes "5", and a null errorMsg becomes the text
     * "null" rather than a missing key.
     */
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.ERROR_CODE, String.valueOf(errorCode));
            jsonObject.put(Keyword.ERROR_MSG, String.valueOf(errorMsg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "Error{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
