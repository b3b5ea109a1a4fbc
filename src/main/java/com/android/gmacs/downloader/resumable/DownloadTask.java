/*
 * Runs one download: execute opens the connection through buildConnection, requires HTTP 200, and
 * readResponse collects the whole body in memory as a String. Both success and final failure look
 * up the DownloadRecord in DownloadManager.tasks by request.url, notify every registered callback,
 * then remove the entry. Failures are retried by calling run again, and the connection and stream
 * are released after each attempt.
 */
package com.android.gmacs.downloader.resumable;

import com.common.gmacs.utils.CloseUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Set;

/**
 * 下载线程
 */
public class DownloadTask extends BaseDownloadTask {

    private DownloadRequest request;

    private InputStream inputStream;


    private HttpURLConnection connection;

    public DownloadTask(DownloadRequest request) {
        super();
        if(request == null) {
            throw new RuntimeException("request is null");
        }

        this.request = request;

    }

    @Override
    public void run() {

        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Retries recursively: with retryCount starting at 0 the request runs up to four
            // times, and only a failure with retryCount already 3 reaches onError.
            if(retryCount < 3) {
                retryCount++;
                run();
            } else {

                DownloadRecord record = DownloadManager.tasks.get(request.url);
                if (record != null) {
                    Set<Map.Entry<String, DownloadCallback>> entrys = record.callbacks.entrySet();
                    for(Map.Entry<String, DownloadCallback> entry: entrys) {
                        DownloadCallback callback = entry.getValue();
                        if(callback != null) {
                            callback.onError(ERROR_CODE_FAILED);
                        }
                    }
                }
                // Removes the entry after the error is reported, as on success.
                DownloadManager.tasks.remove(request.url);

            }
        }

    }


    private void execute() {
        try {

            connection = buildConnection(request);
            if (connection == null) return;

            int responseCode = connection.getResponseCode();
            // Any status other than 200, including 206 partial content, is treated as an error and
            // goes through the retry path.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                readResponse(inputStream);
            } else {
                // 不是返回 200

                throw new RuntimeException();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Wraps the failure in an unchecked exception so run catches it and retries.
            throw new RuntimeException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
                // Cleared so the next attempt does not see a stale connection.
                connection = null;
            }

            CloseUtil.close(inputStream);

        }
    }


    /**
     * 下载
     */
    private void readResponse(InputStream inputStream) throws Exception {

        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            int size;
            byte[] buffer = new byte[1024 * 32];
            // Reads in 32 KB chunks until the stream ends.
            while ((size = inputStream.read(buffer)) > 0) {
                // Bytes are kept only while the URL still has an entry in DownloadManager.tasks;
                // otherwise the stream is still read to its end but the data is discarded.
                if(DownloadManager.tasks.containsKey(request.url)){
                    outputStream.write(buffer, 0, size);
                    outputStream.flush();
                }
            }

            // Decodes with the platform default charset, not request.charset.
            String content = outputStream.toString();
            DownloadRecord record = DownloadManager.tasks.get(request.url);
            if (record != null) {
                Set<Map.Entry<String, DownloadCallback>> entrys = record.callbacks.entrySet();
                for(Map.Entry<String, DownloadCallback> entry: entrys) {
                    DownloadCallback callback = entry.getValue();
                    if(callback != null) {
                        callback.onSuccess(content);
                    }
                }
            }

            DownloadManager.tasks.remove(request.url);

        } finally {
            CloseUtil.close(outputStream);
        }

    }

}
