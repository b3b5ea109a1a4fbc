package com.zenvelor.wbrtckit.report.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one report's JSON, on the calling thread; a 2xx answer is a success.
 */
public class HttpReportClient {

    public static class ReportResponse {
        public boolean success;
        public String errorMessage;
    }

    public static ReportResponse post(String url, String content) {
        ReportResponse response = new ReportResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                while (in != null && in.read() != -1) {
                    // drained so the connection can be reused
                }
            }
            response.success = code >= 200 && code < 300;
            response.errorMessage = response.success ? null : "HTTP " + code;
        } catch (Exception e) {
            response.errorMessage = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
