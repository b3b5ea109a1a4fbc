/*
 * Runs a plain HTTP request and delivers the whole response body as one String to every callback
 * registered for the url in DownloadManager.taskMap. run calls fetch, which requires a 200 and
 * passes the body to readResponse to read and deliver. Any failure is rethrown so run can retry.
 * After three retries, -1024 goes to the callbacks. Both success and final failure remove the
 * url's holder from taskMap.
 */
package app.download;

import com.common.gmacs.utils.CloseUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;

/**
 * the string Task, daily http request
 */
public class StringTask extends HttpConnectionTask {

    public StringRequest request;
    public HttpURLConnection connection;
    public InputStream input;

    public StringTask(StringRequest request) {
        if (request == null) {
            throw new RuntimeException("request is null");
        }

        this.request = request;
    }

    /**
     * fetch method
     */
    public final void fetch() {
        try {
            connection = this.createConnection(request);
            if (connection == null) {
                return;
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                input = connection.getInputStream();
                readResponse(input);
            } else {
                // A non-200 code throws, so it takes the same retry path as a network error.
                throw new RuntimeException();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping and rethrowing lets run's catch see the failure; finally still disconnects
            // and clears the connection field.
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            CloseUtil.close(input);
        }
    }

    public final void readResponse(InputStream inputStream) throws Exception {
        ByteArrayOutputStream boo = null;
        try {
            boo = new ByteArrayOutputStream();
            byte[] buffer = new byte[32 * 1024];
            int count;
            while ((count = inputStream.read(buffer)) > 0) {
                // A chunk is kept only while the url is still in taskMap. Chunks read after the
                // holder is removed are dropped, though the loop keeps reading to the end of the
                // stream.
                boolean contain = DownloadManager.taskMap.containsKey(request.url);
                if (contain) { // if not contain, something wrong
                    boo.write(buffer, 0, count);
                    boo.flush();
                }
            }
            // toString decodes with the platform default charset, not request.charset.
            String result = boo.toString();
            RequestHolder holder = DownloadManager.taskMap.get(request.url);
            if (holder != null) {
                Map<String, DownloadCallback> tasks = holder.pendingTasks;
                Iterator<Map.Entry<String, DownloadCallback>> iterator = tasks.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, DownloadCallback> next = iterator.next();
                    DownloadCallback callback = next.getValue();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }
            DownloadManager.taskMap.remove(request.url);
        } finally {
            CloseUtil.close(boo);
        }
    }

    @Override
    public void run() {
        try {
            fetch();
        } catch (Exception e) {
            e.printStackTrace();
            // run calls itself. With retryCount at 0, 1 and 2 it fetches again, so there are four
            // fetches in all, and the fourth failure reaches the else branch with retryCount at 3.
            if (retryCount < 3) {
                retryCount++;
                run();
            } else {
                // -1024 is the same code FileDownloadTask reports after using up its retries.
                RequestHolder holder = DownloadManager.taskMap.get(request.url);
                if (holder != null) {
                    Map<String, DownloadCallback> tasks = holder.pendingTasks;
                    Iterator<Map.Entry<String, DownloadCallback>> iterator = tasks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DownloadCallback> next = iterator.next();
                        DownloadCallback callback = next.getValue();
                        if (callback != null) {
                            callback.onError(-1024);
                        }
                    }
                }
                DownloadManager.taskMap.remove(request.url);
            }
        }
    }
}
