package com.zenvelor.report.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a report's JSON body and tells whether the server took it.
 */
public class InternetApi {
    private static final int TIMEOUT_MS = 10000;

    public static class Response {
        public boolean success;
        public int code;
        public String body;
    }

    public static Response postData(String url, String data) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.getBytes("UTF-8"));
            }
            response.code = connection.getResponseCode();
            InputStream in = response.code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            response.body = body.toString("UTF-8");
            response.success = response.code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            response.body = e.toString();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
