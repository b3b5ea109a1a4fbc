package com.zenvelor.wbrtckit.report.client;

/**
 * Where the RTC kit's reports go: the biz (device) report and the timing (statistics) report,
 * under a base URL that setBaseUrl changes.
 */
public class ReportUrls {
    private static String baseUrl = "https://rtc-report.portal.example";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBizReportUrl() {
        return baseUrl + "/report/rtc/biz";
    }

    public static String getTimingReportUrl() {
        return baseUrl + "/report/rtc/timing";
    }
}
