/*
 * Downloads a FileRequest's url into a file in the downloads directory. When the cached
 * DownloadInfo knows a larger total, it resumes from the current file length with an HTTP Range
 * header. run loads or creates that DownloadInfo through DownloadInfoCache, then calls download,
 * which opens the connection, picks the new, resumed, complete or failed path, and hands the body
 * to writeStream, which copies it through StreamCopier under a wake lock. Each state change goes
 * to onResponse, which posts to ThreadUtil and reaches the callbacks registered for the url in
 * DownloadManager.taskMap. pauseIfRequested checks that holder for cancellation between steps.
 */
package app.download;

import android.content.Context;
import android.os.PowerManager;

import app.media.ThreadUtil;

import com.android.gmacs.downloader.resumable.DownloadInfoCache;
import com.android.gmacs.downloader.resumable.DownloadState;
import com.android.gmacs.downloader.resumable.HttpRequestHeader;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.GLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * File download Task
 */
public class FileDownloadTask extends HttpConnectionTask {

    public FileRequest mRequest;
    /**
     * Progress record that is also stored in DownloadInfoCache. onResponse gets this same object
     * by reference, so the posted Runnable sees its values as they are when it runs, not as they
     * were when posted.
     */
    public DownloadInfo mInfo;
    public File mFile; //下载目的文件

    public FileDownloadTask(FileRequest request) {
        mRequest = request;
        keepAlive = true;
    }

    /**
     * saveEntry first writes info to the cache under its url. While loading, the holder stays in
     * taskMap so later progress still reaches it. Any other state removes the holder and calls
     * releaseIfIdle. A paused state matches no case, so callbacks hear nothing for it.
     */
    @Override
    public void onResponse(final DownloadInfo info, final boolean saveEntry) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (saveEntry) {
                    DownloadInfoCache.getInstance().putEntry(info.url, info);
                }
                RequestHolder holder;
                if (info.state == DownloadState.loading) {
                    holder = DownloadManager.taskMap.get(info.url);
                } else {
                    holder = DownloadManager.taskMap.remove(info.url);
                    DownloadManager.releaseIfIdle();
                }
                if (holder != null) {
                    Map<String, DownloadCallback> tasks = holder.pendingTasks;
                    Iterator<Map.Entry<String, DownloadCallback>> iterator = tasks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, DownloadCallback> next = iterator.next();
                        DownloadCallback callback = next.getValue();
                        if (callback != null) {
                            switch (info.state) {
                                case finished:
                                    callback.onSuccess(info.filePath);
                                    break;
                                // After each callback gets the response code, the request is
                                // passed to DownloadManager.retryTask.
                                case failed:
                                    callback.onError(info.responseCode);
                                    DownloadManager.retryTask(getRequest(FileDownloadTask.this));
                                    break;
                                case loading:
                                    callback.onProgress(info.totalLength, info.currentLength);
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * determine whether to interrupt the task
     *
     * @return true if interrupt the task
     */
    public final boolean pauseIfRequested() {
        // Only a holder marked cancelled causes a pause. The info is saved as paused so a later
        // run can resume from the file, and the holder is removed without onResponse. Returns
        // false when there is no holder.
        RequestHolder taskHolder = DownloadManager.taskMap.get(mRequest.url);
        if (taskHolder != null) {
            if (taskHolder.isCancelled()) {
                mInfo.state = DownloadState.paused;
                DownloadInfoCache.getInstance().putEntry(mRequest.url, mInfo);
                DownloadManager.taskMap.remove(mRequest.url);
                return true;
            }
        }
        return false;
    }

    /**
     * Download files from the url. If the file already exists, it only downloads the rest
     *
     * @throws Exception
     */
    public final void download() throws Exception {
        boolean isResume = false;
        long fileLength = 0;
        boolean isCompleted = false;
        // With an existing file and a known total above 0, a shorter file resumes, an equal one
        // counts as complete and a longer one is deleted. With no file or no known total, any old
        // file is deleted and the download starts from zero.
        if (mFile.exists()) {
            fileLength = mFile.length();
            if (mInfo.totalLength > 0) {
                if (fileLength < mInfo.totalLength) {
                    isResume = true;
                } else if (fileLength == mInfo.totalLength) {
                    isCompleted = true;
                }
            }
        }
        //Throw the old file
        if (!isResume && !isCompleted) {
            // Covers both having no file and a file longer than the known total.
            mFile.delete();
        }
        //The local file already has the full length
        if (isCompleted) {
            mInfo.state = DownloadState.finished;
            mInfo.currentLength = fileLength;
            // Saved as finished, so FileRequest.getTask can later skip the task entirely.
            onResponse(mInfo, true);
            return;
        }
        HttpURLConnection conn = null;
        InputStream stream = null;
        try {
            conn = createConnection(mRequest);
            // With a null connection the method returns quietly: the state stays loading and no
            // callback fires.
            if (conn == null) {
                return;
            }
            //resume  broken transmission
            if (isResume) {
                GLog.i(tag, "isResume");
                // Example: with 1,000 bytes on disk this sends "bytes=1000-", asking for
                // everything from byte 1000 to the end.
                String httpRange = "bytes=" + fileLength + "-";
                conn.setRequestProperty("Range", httpRange);
            }
            int responseCode = conn.getResponseCode();
            GLog.i(tag, "downloadNewFile responseCode: " + responseCode);
            // Checked after getResponseCode, which waits on the network, so a cancel made during
            // that wait is honoured before any bytes are written.
            if (pauseIfRequested()) {
                return;
            }
            mInfo.responseCode = responseCode;
            mInfo.description = conn.getResponseMessage();
            // A 200 means the whole body is coming even if a Range was sent, so the partial file
            // is dropped and counting restarts at zero. getContentLength returns -1 when the
            // server gives no length.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //The new file
                mFile.delete();
                long contentSize = conn.getContentLength();
                mInfo.currentLength = 0;
                mInfo.totalLength = contentSize;
                mInfo.fileName = mRequest.fileName;
                mInfo.filePath = mRequest.getFilePath();
                mInfo.url = mRequest.url;
                mInfo.state = DownloadState.loading;
                onResponse(mInfo, true);
                stream = conn.getInputStream();
                writeStream(stream);
            } else if (isResume && responseCode == 206) {
                mInfo.state = DownloadState.loading;// Important processing states
                mInfo.currentLength = fileLength; //Need to write records
                onResponse(mInfo, true);
                //Content-Length=Entity-Length,start byte-1
                //Content-Length=end byte- start byte + 1
                //Content-Range=start byte-end byte/entity-length
                long contentSize = conn.getContentLength();//The length here is the length of the remaining bytes, not of the whole file
                // Example: 1,000 bytes on disk plus a Content-Length of 4,000 gives 5,000. This
                // must match the cached totalLength; otherwise the file is deleted and the
                // exception sends run into a retry, which then starts from zero.
                long total = contentSize + mInfo.currentLength;
                //The current amount is not equal to the total, delete files and don't have to continue to download, since multiple download, the last result may not existent
                if (mInfo.totalLength != total) {
                    mFile.delete();
                    throw new RuntimeException("恢复下载失败，两次请求的文件大小不相等。 pre total length: " + mInfo.totalLength + " current total length:" + total);
                }
                stream = conn.getInputStream();
                writeStream(stream);
            } else {
                mInfo.state = DownloadState.failed;
                onResponse(mInfo, true);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (stream != null) {
                CloseUtil.closeQuietly(stream);
            }
        }
    }

    /**
     * get the total length of http resource
     *
     * @param url url
     * @return total length
     */
    public long fetchTotalLength(String url) {
        // Opens a separate GET just to read Content-Length, without reading the body. A non-200
        // code or any exception gives 0, which download treats as an unknown total, so it discards
        // the file and starts from zero.
        HttpURLConnection conn = null;
        long totalLength = 0;
        try {
            URL url1 = new URL(url);
            conn = (HttpURLConnection) url1.openConnection();
            conn.setRequestMethod(BaseRequest.METHOD_GET);
            conn.setConnectTimeout(5000);
            conn.setRequestProperty("Accept-Charset", mRequest.charset);
            // Asks for an uncompressed body, so Content-Length is the number of bytes that will
            // end up on disk.
            conn.setRequestProperty("Accept-Encoding", "identity");
            HttpRequestHeader header = mRequest.header;
            if (header != null) {
                applyHeaders(conn, header);
            }
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                totalLength = conn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        GLog.i(tag, "getTotalLength totalLength: " + totalLength);
        return totalLength;
    }

    /**
     * copy the stream to a file
     *
     * @param input inputStream
     * @throws Exception
     */
    public final void writeStream(InputStream input) throws Exception {
        FileOutputStream output = null;
        PowerManager.WakeLock wakeLock = null;
        try {
            // The partial wake lock keeps the CPU running while the screen is off and is capped at
            // ten minutes. The finally block releases it only if it is still held, since the
            // timeout may already have released it.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
                //hold for at most 10 minutes
                wakeLock.acquire(10 * 60000L);
            }
            // Append mode puts resumed bytes after the existing prefix. On the 200 path the file
            // was deleted, so appending starts from an empty file.
            output = new FileOutputStream(mFile, true);
            mInfo.currentLength = mFile.length(); //不是别忘记更新当前的长度
            final StreamCopier copier = new StreamCopier(input, output);
            copier.copy(new StreamCopier.CopyListener() {
                @Override
                public void onProgress(long progress) {
                    // Checked before each chunk is counted. cancel stops copy before its next read
                    // and skips onFinish, leaving the partial file and the saved paused info for a
                    // later resume.
                    if (shouldPause(FileDownloadTask.this)) {
                        copier.cancel();
                        return;
                    }
                    // progress is the size of one chunk, so currentLength accumulates. Passing
                    // false avoids a cache write per chunk; only the terminal states save.
                    getInfo(FileDownloadTask.this).currentLength += progress;
                    onResponse(getInfo(FileDownloadTask.this), false);
                }

                @Override
                public void onError() {
                    // Read and write errors are caught inside StreamCopier.copy and end up here,
                    // so run's retry loop never sees them.
                    getInfo(FileDownloadTask.this).state = DownloadState.failed;
                    onResponse(getInfo(FileDownloadTask.this), true);
                }

                @Override
                public void onFinish() {
                    // Uses the real file length, not the running sum. Example: expected 5,000 but
                    // the file holds 4,800, so the file is deleted and the exception is thrown.
                    // copy catches it and calls onError, so the download ends as failed rather
                    // than reaching run's retry loop.
                    getInfo(FileDownloadTask.this).currentLength = getFile(FileDownloadTask.this).length();
                    if (getInfo(FileDownloadTask.this).currentLength != getInfo(FileDownloadTask.this).totalLength) {
                        getFile(FileDownloadTask.this).delete();
                        throw new RuntimeException("下载失败，最终的文件大小不等于期望值。 file Length: " + getInfo(FileDownloadTask.this).currentLength + " total length: " + getInfo(FileDownloadTask.this).totalLength);
                    }
                    getInfo(FileDownloadTask.this).state = DownloadState.finished;
                    onResponse(getInfo(FileDownloadTask.this), true);
                }
            });
        } finally {
            CloseUtil.closeQuietly(output);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

    }

    /**
     * Static accessors that let the anonymous listener in writeStream reach this task's fields.
     */
    public static DownloadInfo getInfo(FileDownloadTask task) {
        return task.mInfo;
    }

    public static File getFile(FileDownloadTask task) {
        return task.mFile;
    }

    public static boolean shouldPause(FileDownloadTask task) {
        return task.pauseIfRequested();
    }

    public static FileRequest getRequest(FileDownloadTask task) {
        return task.mRequest;
    }

    @Override
    public void run() {
        File dir = new File(FileRequest.downloadDirectory);
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        mFile = new File(dir, mRequest.fileName);
        // A cached entry keeps totalLength from an earlier attempt, and download relies on it to
        // decide whether to resume.
        mInfo = DownloadInfoCache.getInstance().getEntry(mRequest.url);
        if (mInfo == null) {
            mInfo = new DownloadInfo();
            mInfo.url = mRequest.url;
            mInfo.fileName = mRequest.fileName;
            mInfo.filePath = mRequest.getFilePath();
            // With no entry but an existing file, the server's total is fetched so download can
            // choose between resuming, completing and discarding. With no file, totalLength stays
            // 0.
            if (mFile.exists()) {
                long totalLength = fetchTotalLength(mRequest.url);
                mInfo.totalLength = totalLength;
                mInfo.currentLength = mFile.length();
            }
            DownloadInfoCache.getInstance().putEntry(mRequest.url, mInfo);
        }
        mInfo.state = DownloadState.loading;
        // download runs at most three times. Each exception increments retryCount and loops again
        // until the count reaches 3, then failure is reported with code -1024. A normal return or
        // a pause leaves the loop.
        do {
            if (pauseIfRequested()) {
                return;
            }
            try {
                download();
            } catch (Exception e) {
                e.printStackTrace();
                retryCount++;
                if (retryCount >= 3) {
                    mInfo.state = DownloadState.failed;
                    mInfo.responseCode = -1024;
                    mInfo.description = e.getMessage();
                    onResponse(mInfo, true);
                } else {
                    continue;
                }
            }
            break;
        } while (true);
    }
}
