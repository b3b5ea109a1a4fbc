/*
 * Caches DownloadInfo records by key in an access-ordered map of soft references capped at 50
 * entries, guarded by a read-write lock whose write side is taken for every access, reads
 * included. putEntry stores the record and queues a task on a single-thread executor; that task
 * saves it through DownloadDbManager, and its callback also writes the record's JSON into the
 * downloadinfo_db SharedPreferences. When a cached soft reference has been cleared, getEntry falls
 * back to DownloadManager and then to those preferences, and re-caches whatever it finds.
 */
package com.android.gmacs.downloader.resumable;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.gmacs.utils.GLog;

import app.download.DownloadInfo;
import app.media.DeviceUtil;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.download.DownloadInfo;
import app.download.DownloadManager;

public class DownloadInfoCache extends LinkedHashMap<String, SoftReference<DownloadInfo>> {
    public static DownloadInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    private final int capacity = 50;
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.WriteLock writeLock;
    private ReentrantReadWriteLock.ReadLock readLock;
    private ThreadPoolExecutor executor;
    private String TAG = DownloadInfoCache.class.getSimpleName();

    private DownloadInfoCache() {
        // Access order (the third argument, true) moves an entry to the tail on each get, so
        // removeEldestEntry evicts the least recently used key.
        super(16, 0.75f, true);
        writeLock = readWriteLock.writeLock();
        readLock = readWriteLock.readLock();
        // Zero core threads, a maximum of one and an unbounded queue mean tasks run one at a time
        // in submission order, and the thread exits after 10 idle seconds.
        executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
    }

    public DownloadInfo getEntry(String key) {
        DownloadInfo temp = null;
        try {
            // The write lock is needed even for a lookup, because an access-ordered get reorders
            // the map and a cleared reference may lead to a put.
            writeLock.lock();
            // A key that was never cached returns null here without trying either fallback; only a
            // cleared soft reference triggers them.
            SoftReference<DownloadInfo> infoSoftReference = super.get(key);
            if (infoSoftReference != null) {
                temp = infoSoftReference.get();
                if (temp == null) {
                    temp = DownloadManager.getDownloadInfo(key);
                    if (temp != null) {
                        put(key, new SoftReference<DownloadInfo>(temp)); // 简单设置下缓存吧
                    } else {
                        // 持久化是异步的, 这里可能读不到最新的状态数据
                        temp = readFromPreferences(key);
                        if (temp != null) {
                            put(key, new SoftReference<DownloadInfo>(temp));
                        }
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
        return temp;
    }

    public void putEntry(String key, DownloadInfo value) {
        writeLock.lock();
        // Empty keys and null values are ignored, though the lock is still taken and released
        // around the check.
        if (!TextUtils.isEmpty(key) && value != null) {
            put(key, new SoftReference<DownloadInfo>(value));
            //持久化缓存层和下载层
            executor.execute(new CacheWriteTask(this, value));
        }
        writeLock.unlock();
    }

    @Override
    public void clear() {
        writeLock.lock();
        super.clear();
        writeLock.unlock();
    }

    /**
     * Reads the JSON stored under the URL in downloadinfo_db; a missing or empty string yields
     * null without attempting a parse.
     */
    public final DownloadInfo readFromPreferences(String url) {
        GLog.i(TAG, "readFromSharepreferences");
        SharedPreferences preferences = DeviceUtil.appContext.getSharedPreferences("downloadinfo_db", Context.MODE_PRIVATE);
        DownloadInfo downloadInfo = null;
        String downloadInfoJson = preferences.getString(url, "");
        if (!TextUtils.isEmpty(downloadInfoJson)) {
            downloadInfo = DownloadInfo.fromJson(downloadInfoJson);
        }
        return downloadInfo;
    }

    public void delete(String key) {
        writeLock.lock();
        super.remove(key);
        writeLock.unlock();
    }

    /**
     * Stores the record under its url field, so getEntry's preference fallback finds it only when
     * the cache key equals that url; apply commits the write asynchronously.
     */
    public final void saveToPreferences(DownloadInfo downloadInfo) {
        GLog.i(TAG, "saveToSharepreferences");
        Context context = DeviceUtil.appContext;
        SharedPreferences.Editor editor = context.getSharedPreferences("downloadinfo_db", Context.MODE_PRIVATE).edit();
        editor.putString(downloadInfo.url, downloadInfo.toJson());
        editor.apply();
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<String, SoftReference<DownloadInfo>> eldest) {
        return super.size() > capacity;
    }

    public static class InstanceHolder {
        public static DownloadInfoCache instance = new DownloadInfoCache();
    }

    /**
     * Called from the save callback whatever status code was reported.
     */
    public static void persistEntry(DownloadInfoCache cache, DownloadInfo value) {
        cache.saveToPreferences(value);
    }

    public static class CacheWriteTask implements Runnable {
        private final DownloadInfoCache cache;
        private final DownloadInfo info;

        private CacheWriteTask(DownloadInfoCache cache, DownloadInfo info) {
            this.cache = cache;
            this.info = info;
        }

        @Override
        public void run() {
            // Runs on the executor thread; the preference write happens only in the callback
            // passed here.
            DownloadDbManager.getInstance().saveWithCallback(info, DownloadManager.getAppContext(), new CacheWriteCallback(this));
        }
    }

    private static class CacheWriteCallback implements DownloadDbManager.DownloadCallback {
        private CacheWriteTask task;

        private CacheWriteCallback(CacheWriteTask task) {
            this.task = task;
        }

        @Override
        public void callback(int statusCode, String message) {
            // Neither statusCode nor message is examined, so the preference copy is written on
            // success and failure alike.
            DownloadInfoCache.persistEntry(task.cache, task.info);
        }
    }

}
