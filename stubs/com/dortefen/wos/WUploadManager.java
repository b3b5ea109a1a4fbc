package com.dortefen.wos;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the closed object-storage SDK (WOS) uploader: it sends the file's bytes in one PUT
 * to {apiHost}/wos/{appId}/{bucket}/{fileId} with the upload token as Authorization (the backend
 * stand-in of stubs/ takes it) and hands on the {url, access_url} that the reply's data holds.
 * Listeners are called on the upload thread.
 */
public final class WUploadManager {
    private static final WUploadManager INSTANCE = new WUploadManager();
    private static boolean openLog;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public static WUploadManager get() {
        return INSTANCE;
    }

    public static void setOpenLog(boolean open) {
        openLog = open;
    }

    public void init(Context context, boolean useHttps) {
    }

    public String uploadAsync(final WFilePathInfo info, final OnUploadListener listener,
                              final OnUploadProgressListener progress) {
        if (info == null || !info.checkValid()) {
            return null;
        }
        final String taskId = UUID.randomUUID().toString();
        tasks.put(taskId, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    WosUrl url = upload(taskId, info, progress);
                    listener.onUploadSuccess(taskId, url);
                } catch (Exception e) {
                    if (openLog) {
                        Log.w("WOS", "upload failed", e);
                    }
                    if (!Thread.currentThread().isInterrupted()) {
                        listener.onUploadFailed(taskId, new WError(-1, String.valueOf(e.getMessage())));
                    }
                } finally {
                    tasks.remove(taskId);
                }
            }
        }));
        return taskId;
    }

    public void cancelUploader(String taskId) {
        Future<?> task = taskId == null ? null : tasks.remove(taskId);
        if (task != null) {
            task.cancel(true);
        }
    }

    private WosUrl upload(String taskId, WFilePathInfo info, OnUploadProgressListener progress) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(info.getFilePath()).toPath());
        URL url = new URL(info.getApiHost() + "/wos/" + info.getAppId() + "/" + info.getBucket() + "/" + info.getFileId());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", info.getUploadToken());
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            if (progress != null) {
                progress.onUploadProgress(taskId, bytes.length, bytes.length);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            if (code != 200) {
                throw new Exception("HTTP " + code + " " + body);
            }
            JSONObject data = new JSONObject(body.toString("UTF-8")).getJSONObject("data");
            return new WosUrl(data.getString("url"), data.optString("access_url", data.getString("url")));
        } finally {
            connection.disconnect();
        }
    }

    public static class WosUrl {
        private final String url;
        private final String accessUrl;

        public WosUrl(String url, String accessUrl) {
            this.url = url;
            this.accessUrl = accessUrl;
        }

        public String getUrl() { return url; }
        public String getAccessUrl() { return accessUrl; }

        @Override
        public String toString() {
            return "WosUrl{" + url + ", " + accessUrl + "}";
        }
    }

    public interface OnUploadListener {
        void onUploadSuccess(String uploadTaskId, WosUrl wosUrl);

        void onUploadFailed(String uploadTaskId, WError error);
    }

    public interface OnUploadProgressListener {
        void onUploadProgress(String uploadTaskId, long curSize, long totalSize);
    }
}
