package com.zenvelor.report.network;

import com.zenvelor.report.ReportDataManager;

/**
 * Where the quality reports go. The host follows ReportDataManager's environment; the system
 * property "zenvelor.report.host" points it elsewhere (a local server).
 */
public class InternetUrl {
    private static final String FORMAL_HOST = "https://mediareport.zenvelor.example";
    private static final String TEST_HOST = "http://mediareport-test.zenvelor.example";
    private static final String STABLE_HOST = "http://mediareport-stable.zenvelor.example";

    public static String getHost() {
        String host = System.getProperty("zenvelor.report.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        switch (ReportDataManager.getInstance().getEnvironment()) {
            case ReportDataManager.TEST_ENVIRONMENT:
                return TEST_HOST;
            case ReportDataManager.STABLE_ENVIRONMENT:
                return STABLE_HOST;
            default:
                return FORMAL_HOST;
        }
    }

    public static String getRecorderReportUrl() {
        return getHost() + "/report/recorder";
    }

    public static String getRecorderErrorReportUrl() {
        return getHost() + "/report/recorder/error";
    }

    public static String getEditorReportUrl() {
        return getHost() + "/report/editor";
    }

    public static String getEditorErrorReportUrl() {
        return getHost() + "/report/editor/error";
    }

    public static String getTranscodeReportUrl() {
        return getHost() + "/report/transcode";
    }

    public static String getTranscodeErrorReportUrl() {
        return getHost() + "/report/transcode/error";
    }
}
