/*
 * Holds an API reply as an error code and message plus one payload; each constructor fills only
 * one of data, dataObject or dataArray and leaves the other two null, so readers must check which
 * field the producing call set.
 */
package com.rentafen.android.decorate.wchat.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiResult {
    public int errorCode;
    public String errorMsg;
    public String data;
    public JSONArray dataArray;
    public JSONObject dataObject;

    public ApiResult(int errorCode, String errorMsg, String data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public ApiResult(int errorCode, String errorMsg, JSONObject data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.dataObject = data;
    }

    public ApiResult(int errorCode, String errorMsg, JSONArray dataArray) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.dataArray = dataArray;
    }
}
