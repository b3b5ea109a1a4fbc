package com.dortefen.wrtc.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request on its own thread; the result goes to the events on that thread.
 */
public class AsyncHttpURLConnection {
    private final String method;
    private final String url;
    private final String message;
    private final AsyncHttpEvents events;
    private String contentType;

    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    public AsyncHttpURLConnection(String method, String url, String message, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpMessage();
            }
        }).start();
    }

    private void sendHttpMessage() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            byte[] postData = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("content-type",
                    contentType == null ? "text/plain; charset=utf-8" : contentType);
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(postData.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(postData);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : "
                        + connection.getHeaderField(null));
                connection.disconnect();
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            connection.disconnect();
            events.onHttpComplete(body.toString("UTF-8"));
        } catch (Exception e) {
            events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
