package com.zenvelor.wbrtckit.report.client;

import com.zenvelor.report.network.InternetApi;

/**
 * Posts one report's JSON on the calling thread, through the media SDK's report poster.
 */
public class HttpReportClient {

    public static class ReportResponse {
        public boolean success;
        public String errorMessage;
    }

    public static ReportResponse post(String url, String content) {
        InternetApi.Response answer = InternetApi.postData(url, content == null ? "" : content);
        ReportResponse response = new ReportResponse();
        response.success = answer.success;
        response.errorMessage = answer.success ? null : answer.code + " " + answer.body;
        return response;
    }
}
