/*
 * Base for download runnables: turns a BaseDownloadRequest into a configured HttpURLConnection and
 * offers header helpers to subclasses. buildConnection puts parameters in the URL for GET or
 * writes them as the body for POST, adds the request's header map, and hands the connection back
 * for the caller to read the response. run and notifyResult do nothing here, so subclasses such as
 * DownloadTask supply the work and use retryCount and ERROR_CODE_FAILED.
 */
package com.android.gmacs.downloader.resumable;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseDownloadTask implements Runnable {

    protected String TAG = BaseDownloadTask.class.getSimpleName();

    /**
     * Error code passed to DownloadCallback.onError once retries are used up.
     */
    protected static final int ERROR_CODE_FAILED = -1024;

    protected int retryCount = 0;

    protected boolean running = true;

    protected Context context;

    public BaseDownloadTask() {
        // Reads the shared context from DownloadManager at construction time.
        this.context = DownloadManager.getContext();
    }

    @Override
    public void run() {

    }

    protected HttpURLConnection buildConnection(BaseDownloadRequest request) throws Exception {
        // Returns null rather than throwing for a null request; DownloadTask.execute treats that
        // as nothing to do.
        if (request == null) return null;
        if (request.method.equals(BaseDownloadRequest.METHOD_GET)) {
            String data = request.buildQueryString();
            if (!TextUtils.isEmpty(data)) {
                // Rewrites the request's own url field, so later reads of request.url include the
                // query string.
                request.url += "?" + data;
            }
        }

        HttpURLConnection connection = openConnection2(new URL(request.url));
        // 设置超时
        int timeout = request.timeout;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setRequestMethod(request.method);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        connection.setRequestProperty("Accept-Charset", request.charset);
        // Asks for an uncompressed body, so the stream read later holds the raw response bytes.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Connection", "Keep-Alive");

        // 增加头部
        if(request.header != null) {
            applyHeaders(connection, request.header);
        }

        if(request.method.equals(BaseDownloadRequest.METHOD_POST)) {
            // 传参数
            String data = request.buildQueryString();
            if (!TextUtils.isEmpty(data)) {
                connection.setDoOutput(true);
                try {
                    OutputStream out = connection.getOutputStream();
                    try {
                        // Body bytes use the platform default charset, not request.charset.
                        out.write(data.getBytes());
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    // Disconnects before rethrowing so a failed body write does not leave the
                    // connection open for the caller.
                    connection.disconnect();
                    throw e;
                }
            }
        }

        return connection;
    }

    protected HttpURLConnection openConnection2(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the global follow-redirects default onto this connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    protected void applyHeaders(HttpURLConnection conn, HttpRequestHeader header) {
        if (header != null) {
            Map<String, String> headers = header.getHeaders();
            if(headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    conn.setRequestProperty(key, value);
                    // Only header names are logged, not their values.
                    Log.i(TAG, "header: " + key);
                }
            }
        }

    }


    protected void logResponseHeaders(HttpURLConnection connection) {
        Map<String, List<String>> hp = connection.getHeaderFields();
        Log.i(TAG, "map size: " + hp.size());
        Set<String> set = hp.keySet();
        for (String str : set) {
            List<String> vals = hp.get(str);
            for (String val : vals) {
                Log.i(TAG, "key=" + str + "  value=" + val);
            }
        }
    }

    public void notifyResult(DownloadInfo callback, boolean success) {

    }

}
