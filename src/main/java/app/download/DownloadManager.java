/*
 * Coordinates downloads keyed by URL through static state. On first use a static initializer runs
 * init with the default downloads folder; init sets the executor, retry listener and path cache,
 * and each can be replaced by a class named in the config. startDownload first returns a cached
 * path for redirect-following requests. Otherwise it registers the callback under the request id
 * in the URL's RequestHolder and starts the request's task only when the URL was not already in
 * taskMap. The remove, clear and cancel methods detach callbacks or drop the URL, and
 * releaseIfIdle frees buffers once taskMap is empty.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import app.media.DeviceUtil;
import app.media.ImageFileUtil;
import app.media.ThreadUtil;

import com.android.gmacs.downloader.resumable.ByteArrayPool;
import com.android.gmacs.downloader.resumable.DownloadDbManager;
import com.android.gmacs.downloader.resumable.DownloadInfoCache;
import com.android.gmacs.downloader.resumable.DownloadState;
import com.android.gmacs.downloader.resumable.TaskGuardianService;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Reports loading only when the URL has a holder and key is registered in it. A URL with a
     * holder but a different key gives null without consulting DownloadInfoCache. A URL without a
     * holder takes its state from DownloadInfoCache.
     */
    public static DownloadState getDownloadState(String url, String key) {
        if (TextUtils.isEmpty(url)) return null;
        RequestHolder holder = taskMap.get(url);
        if (holder != null) {
            return holder.pendingTasks.containsKey(key) ? DownloadState.loading : null;
        }
        DownloadInfo downloadInfo = DownloadInfoCache.getInstance().getEntry(url);
        return downloadInfo != null ? downloadInfo.state : null;
    }

    /**
     * Replaced in init when config.cachePrefix names a loadable RequestListener class.
     */
    public static RequestListener retryStrategy = RetryStrategy.getInstance();
    /**
     * 缓存将要进行下载或者正在下载的文件
     */
    public static ConcurrentHashMap<String, RequestHolder> taskMap = new ConcurrentHashMap<>();
    public static String tag = DownloadManager.class.getSimpleName();

    public static volatile boolean initialized = false;

    public static TaskExecutor executor = DownloadExecutor.getInstance();

    /**
     * 已下载文件路径缓存
     */
    public static Cache cache = DownloadedFileCache.getInstance();
    public static Context appContext;

    static {
        // Runs once, when the class is first used, so DeviceUtil.appContext must already be set.
        // After it succeeds, later init calls return at the initialized check.
        init(new DownloadConfig(ImageFileUtil.getFilesFile(DeviceUtil.appContext, "WChat/downloads"), DeviceUtil.appContext));
    }

    /**
     * config.cacheKey, cachePrefix and cacheName are read as class names, and new no-arg instances
     * of them replace the executor, retry listener and cache. If loading fails, the default stays.
     * The default pool is initialized only when no executor class is named or that class fails to
     * load.
     */
    public static void init(DownloadConfig config) {
        if (initialized) {
            return;
        }
        if (config == null) {
            throw new RuntimeException("please init downloader");
        }
        // Keeps the application context, so this static field never refers to a shorter-lived
        // context.
        appContext = config.appContext.getApplicationContext();

        // getFilePath resolves file names against this static directory.
        FileRequest.downloadDirectory = config.cacheDir.getAbsolutePath();

        if (!TextUtils.isEmpty(config.cacheKey)) {
            try {
                executor = (TaskExecutor) Class.forName(config.cacheKey).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                DownloadExecutor.getInstance().init(config.corePoolSize, config.maxPoolSize, config.keepAliveTime, config.timeUnit);
            }
        } else {
            DownloadExecutor.getInstance().init(config.corePoolSize, config.maxPoolSize, config.keepAliveTime, config.timeUnit);
        }

        if (!TextUtils.isEmpty(config.cachePrefix)) {
            try {
                retryStrategy = (RequestListener) Class.forName(config.cachePrefix).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(config.cacheName)) {
            try {
                cache = (Cache) Class.forName(config.cacheName).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ByteArrayPool.getInstance().setMaxPoolSize(config.maxPoolSize, 0);
        initialized = true;
    }

    /**
     * 根据url和key去注册一下新的下载，不会重新开启下载
     */
    public static void registerTask(String key, BaseRequest request, final DownloadCallback callback) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return;
        }

        RequestHolder holder = taskMap.get(request.url);
        if (holder == null) {
            holder = new RequestHolder();
            holder.request = request;
            taskMap.put(request.url, holder);
        }
        holder.setCancelled(false);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        holder.pendingTasks.put(key, callback);
    }

    /**
     * 开启一个新的任务，这部分应该在UI线程
     *
     * @param request  优先使用url当唯一标识 如果url重复，会丢弃重复的url
     */
    @MainThread
    public static String startDownload(BaseRequest request, final DownloadCallback callback) {
        if (request == null || TextUtils.isEmpty(request.url)) {
            return null;
        }
        // On a cache hit, onSuccess receives the cached value synchronously and null is returned,
        // so nothing is registered.
        if (request.followRedirects) {//仅仅只有支持重定向的文件才需要这边判断，否则不需要判断。
            Object value = cache.get(request.url);
            if (value != null) {
                GLog.i(tag, "cache: " + value);
                if (callback != null) {
                    callback.onSuccess(value);
                }
                return null;
            }
        }
        // This id is the key returned to the caller for removeListener, clearListener and
        // getDownloadState.
        String key = request.getRequestId();
        RequestHolder oldHolder = taskMap.get(request.url);
        // Only the first request for a URL starts a task. While a holder exists, later calls just
        // add their callback to it.
        if (oldHolder == null) {
            GLog.i(tag, "start " + request.url);
            registerTask(key, request, callback);
            HttpConnectionTask httpConnectionTask = request.getTask();
            // With no task nothing executes here: getTask has already posted the cached result,
            // which removes the holder when it runs. The key is still returned.
            if (httpConnectionTask == null) {
                return key;
            }
            executor.execute(httpConnectionTask);
            // Below Android O the guardian service starts alongside the task, and releaseIfIdle
            // stops it on the same versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                appContext.startService(new Intent(appContext, TaskGuardianService.class));
            }
        } else {
            //不需要传任务下去，直接注册即可。
            registerTask(key, request, callback);
        }
        return key;
    }

    /**
     * Returns the absolute path only when a file of that name exists in the download directory,
     * and null otherwise.
     */
    public static String getFilePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(FileRequest.downloadDirectory, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    @Deprecated
    public static String getFilePathByUrl(String url) {
        // Looks the file up by the MD5 string of the URL as its name.
        return getFilePath(StringUtil.MD5(url));
    }

    public static DownloadInfo getDownloadInfo(String url) {
        DownloadInfo downloadInfo = DownloadDbManager.getInstance().queryByUrl(url, appContext);
        if (downloadInfo != null) {
            File file = new File(downloadInfo.filePath);
            // Replaces the stored currentLength with the file's real size on disk, or 0 if the
            // file is gone.
            downloadInfo.currentLength = file.exists() ? file.length() : 0;
        }
        return downloadInfo;
    }

    /**
     * 交给重试策略处理
     */
    public static void retryTask(BaseRequest request) {
        GLog.i(tag, "retry: " + request);
        retryStrategy.onRequest(request);
    }

    /**
     * 没有剩余任务时清空缓冲池并停止守护服务
     */
    public static void releaseIfIdle() {
        // Does nothing while any URL is still in taskMap.
        if (taskMap.isEmpty()) {
            ByteArrayPool.getInstance().clearPool();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                appContext.stopService(new Intent(appContext, TaskGuardianService.class));
            }
        }
    }

    /**
     * 这部分应该在UI线程
     */
    @MainThread
    public static void clearListener(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestHolder holder = taskMap.get(url);
        if (holder != null && holder.pendingTasks.containsKey(tag)) {
            holder.pendingTasks.put(tag, null);
        }
    }

    /**
     * 删除callback
     */
    @MainThread
    public static void removeListener(String url, String tag) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestHolder holder = taskMap.get(url);
        // The holder stays in taskMap in both branches. An empty tag cancels the URL outright, and
        // otherwise the URL is cancelled only when its last tag is removed.
        if (holder != null) {
            if (TextUtils.isEmpty(tag)) {
                holder.setCancelled(true);
            } else {
                holder.pendingTasks.remove(tag);
                if (holder.pendingTasks.isEmpty()) {
                    holder.setCancelled(true);
                }
            }
        }
    }

    /**
     * 取消下载
     */
    public static void cancelDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        taskMap.remove(url);
        DownloadInfo downloadInfo = DownloadInfoCache.getInstance().getEntry(url);
        if (downloadInfo != null) {
            File downloadedFile = new File(downloadInfo.filePath);
            if (downloadedFile.exists()) {
                downloadedFile.delete();
            }
        }
    }

    /**
     * 清理下载缓存目录（包括部分 & 已完成下载的文件） 异步执行，耗时，回调在主线程
     *
     * @param callback 监听器，可空
     */
    public static void clearDownloadingCache(final ClearCallback callback) {
        // Runs on the calling thread before the background deletion is queued.
        DownloadedFileCache.getInstance().clear();
        ThreadUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 1. 删
                File directory = ImageFileUtil.getFilesFile(getAppContext(), "WChat/downloads");
                // Only direct entries are deleted. File.delete fails on a non-empty subdirectory,
                // and that counts as a failure.
                if (directory.exists() && directory.isDirectory()) {

                    File[] files = directory.listFiles();
                    // listFiles returns null on an I/O error, and that case reports 0 just as an
                    // empty folder does.
                    if (files == null || files.length <= 0) {
                        if (callback != null) {
                            ThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onCleared(0);
                                }
                            });
                        }
                        return;
                    }
                    // Example: files of 100 and 50 bytes where the second delete fails give size
                    // 100 and failCnt 1.
                    int failCnt = 0;
                    long size = 0;
                    for (File file : files) {
                        // The length is read before deletion and added only when its delete
                        // succeeds.
                        long length = file.length();
                        if (!file.delete()) {
                            failCnt++;
                        } else {
                            size += length;
                        }
                    }

                    // 2. 删完回调
                    if (callback != null) {
                        // A final copy is needed for the anonymous Runnable to capture the total.
                        final long clearedSize = size;
                        // 2. 回调到主线程
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCleared(clearedSize);
                            }
                        });
                    }
                    // Logged only when the folder exists, whether or not a callback was given.
                    GLog.d("DownloadManager", "clearDownloadingCache: " + failCnt + " files failed");
                } else {
                    if (callback != null) {
                        ThreadUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCleared(0);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Every path in clearDownloadingCache delivers onCleared through ThreadUtil.runOnUiThread.
     */
    public interface ClearCallback {
        /**
         * 清理完成回调
         *
         * @param size 清理的字节数
         */
        void onCleared(long size);
    }

}
