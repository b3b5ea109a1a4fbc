/*
 * Turns a BaseRequest into a configured HttpURLConnection. createConnection moves GET parameters
 * into the URL, opens the connection through openConnection, sets timeouts and fixed headers, lets
 * applyHeaders add the request's own headers, and for POST writes the parameters as the body.
 * onResponse is an empty method that subclasses may override.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.android.gmacs.downloader.resumable.HttpRequestHeader;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpConnectionTask implements Runnable {
    public String tag = HttpConnectionTask.class.getSimpleName();

    public static final int ERROR_CODE_UNKNOWN = -1024;

    public int retryCount = 0;

    public boolean keepAlive = true;

    public Context context = DownloadManager.getAppContext();

    public HttpURLConnection openConnection(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the process-wide default, so redirect handling follows whatever
        // HttpURLConnection.setFollowRedirects last set.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }

    public void onResponse(DownloadInfo info, boolean isSucc) {
    }

    public HttpURLConnection createConnection(BaseRequest request) throws Exception {
        if (request == null) {
            return null;
        }

        // The match is exact and case-sensitive; only "GET" and "POST" carry parameters, and any
        // other method sends none.
        if (request.method.equals("GET")) {
            String urlParams = request.buildQuery();
            if (!TextUtils.isEmpty(urlParams)) {
                // The query is written back into request.url, so the request object holds the full
                // URL after this call.
                request.url += "?" + urlParams;
            }
        }

        HttpURLConnection conn = openConnection(new URL(request.url));
        int timeoutMills = request.timeoutMillis;
        // One value serves both timeouts; 0 means wait indefinitely, as HttpURLConnection defines
        // it.
        conn.setConnectTimeout(timeoutMills);
        conn.setReadTimeout(timeoutMills);
        conn.setRequestMethod(request.method);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setRequestProperty("Accept-Charset", request.charset);
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Connection", "Keep-Alive");

        if (request.header != null) {
            // Runs after the fixed headers because setRequestProperty replaces earlier values, so
            // a request header with the same name overrides them.
            applyHeaders(conn, request.header);
        }

        // The body goes last: once getOutputStream connects, request properties can no longer be
        // set.
        if (request.method.equals("POST")) {
            String urlParams = request.buildQuery();
            if (!TextUtils.isEmpty(urlParams)) {
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                // getBytes() uses the platform default charset, not request.charset.
                os.write(urlParams.getBytes());
                os.flush();
                os.close();
            }
        }
        return conn;
    }

    public void logResponseHeaders(HttpURLConnection httpConnection) {
        // Fetching header fields connects if needed; the status line is listed under a null key.
        Map<String, List<String>> map = httpConnection.getHeaderFields();
        // The header dump is built but not emitted.
        StringBuilder builder = new StringBuilder();
        builder.append("map size: " + map.size());

        Iterator i = map.keySet().iterator();
        while (i.hasNext()) {
            Object key = i.next();
            List<String> value = map.get(key);
            int len = value.size();
            for (int j = 0; j < len; ++j) {
                String value2 = value.get(j);
                StringBuilder builder2 = new StringBuilder();
                builder2.append("key=").append(key).append("  ")
                        .append("value=").append(value2);
            }
        }
    }

    public void applyHeaders(HttpURLConnection httpConnection, HttpRequestHeader header) {
        if (header == null) {
            return;
        }
        Map<String, String> headerMap = header.getHeaders();
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> next : headerMap.entrySet()) {
                String key = next.getKey();
                String value = next.getValue();
                httpConnection.setRequestProperty(key, value);
                new StringBuilder().append("header: ").append(value);
            }
        }
    }

    @Override
    public void run() {

    }
}
