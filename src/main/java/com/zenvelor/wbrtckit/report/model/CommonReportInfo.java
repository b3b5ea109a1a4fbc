/*
 * Shared report header fields, serialized to the JSON string that report bodies start from; unset
 * fields are omitted.
 */
package com.zenvelor.wbrtckit.report.model;

import com.zenvelor.wbrtckit.report.ReportKeys;

import org.json.JSONObject;

//统计common数据
public class CommonReportInfo {
    public String appId;
    public String appType;
    public String platform;
    public String encryptType;
    public String compressType;
    public String sdkVersion;
    public String biz;
    public String device;
    public String userId;


    //公共部分的 toJson() 方法,biz,userId 字段只在传入 1 时参与上报
    public String toJson(int bizData) {
        // A null field is skipped rather than written as JSON null. BizReportData passes 1 and
        // TimingReportData passes 2.
        JSONObject jsonObject = new JSONObject();
        try {
            if (appId != null) {
                jsonObject.put(ReportKeys.APP_ID, appId);
            }
            if (appType != null) {
                jsonObject.put(ReportKeys.APP_TYPE, appType);
            }
            if (platform != null) {
                jsonObject.put(ReportKeys.PLATFORM, platform);
            }
            if (device != null) {
                jsonObject.put(ReportKeys.DEVICE, device);
            }
            if (encryptType != null) {
                jsonObject.put(ReportKeys.ENCRYPT_TYPE, encryptType);
            }
            if (compressType != null) {
                jsonObject.put(ReportKeys.COMPRESS_TYPE, compressType);
            }
            if (sdkVersion != null) {
                jsonObject.put(ReportKeys.SDK_VERSION, sdkVersion);
            }
            if (bizData == 1) {
                if (userId != null) {
                    jsonObject.put(ReportKeys.USER_ID, userId);
                }
                if (biz != null) {
                    jsonObject.put(ReportKeys.BIZ, biz);
                }
            }
        } catch (Exception e) {
            // Failures are printed, and whatever keys were added so far are still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
