/*
 * Answers path lookups for finished downloads from DownloadInfoCache entries, returning a path
 * only while its file still exists on disk. Of the Cache methods, only get has a body.
 */
package app.download;

import android.text.TextUtils;

import com.android.gmacs.downloader.resumable.DownloadInfoCache;
import com.android.gmacs.downloader.resumable.DownloadState;

import java.io.File;

/**
 * 用来缓存已经下载成功的文件地址，如果这个文件已经被删除，说明应该重新下载
 */
public class DownloadedFileCache implements Cache<String, String> {

    public static DownloadedFileCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static DownloadedFileCache INSTANCE = new DownloadedFileCache();
    }

    public DownloadedFileCache() {
    }

    @Override
    public String get(String key) {
        if (TextUtils.isEmpty(key)) return null;
        DownloadInfo downloadInfo = DownloadInfoCache.getInstance().getEntry(key);
        // Example: an entry in loading state, or a finished one whose file was deleted, gives
        // null, and startDownload then goes on to download.
        if (downloadInfo != null && downloadInfo.state == DownloadState.finished) {
            File file = new File(downloadInfo.filePath);
            return file.exists() ? downloadInfo.filePath : null;
        }
        return null;
    }

    @Override
    public void put(String key, String entry) {
    }

    @Override
    public void remove(String key) {
    }

    @Override
    public void clear() {
    }
}
