/*
 * Process-wide holder of the common report fields that each report data object copies in when it
 * is constructed. init must run before any BizReportData or TimingReportData is created, because
 * those read getCommonInfo in a field initializer and their getContent depends on it.
 */
package com.zenvelor.wbrtckit.report;

import android.content.Context;

import com.zenvelor.wbrtckit.report.model.CommonReportInfo;

public class ReportConfigManager {
    private static ReportConfigManager instance;

    /**
     * Lazy singleton, created under the class lock after a second null check.
     */
    public static ReportConfigManager getInstance() {
        if (instance == null) {
            synchronized (ReportConfigManager.class) {
                if (instance == null) {
                    instance = new ReportConfigManager();
                }
            }
        }
        return instance;
    }

    private Context mContext;
    private CommonReportInfo commonInfo;
    private int reportType;

    private ReportConfigManager() {
        mContext = null;
        reportType = 1;
    }

    public boolean init(Context context, String appId, String userId, String biz) {
        if (context != null) {
            // Keeps the application context so the singleton does not hold a shorter-lived one; a
            // null context leaves the previous value in place.
            this.mContext = context.getApplicationContext();
        }

        // Each init replaces the common info, but data objects created earlier keep the old one.
        commonInfo = buildCommonInfo(appId, userId, biz);
        return true;
    }


    public CommonReportInfo getCommonInfo() {
        if (commonInfo == null) {
            return null;
        }
        return commonInfo;
    }

    /**
     * Only appId, userId and biz come from the caller; the other fields are constants.
     */
    private CommonReportInfo buildCommonInfo(String appId, String userId, String biz) {
        CommonReportInfo commonReportInfo = new CommonReportInfo();
        commonReportInfo.userId = userId;
        commonReportInfo.biz = biz;
        commonReportInfo.encryptType = "no";
        commonReportInfo.device = "no";
        commonReportInfo.platform = "android";
        commonReportInfo.compressType = "no";
        commonReportInfo.appType = "app";
        commonReportInfo.appId = appId;
        commonReportInfo.sdkVersion = "1.6.0.4";
        return commonReportInfo;
    }


}
