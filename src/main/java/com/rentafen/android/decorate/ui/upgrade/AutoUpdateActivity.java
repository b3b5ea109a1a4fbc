/*
 * Shows a prompt for a newer app version, downloads the package when the user confirms, and hands
 * the file to the system installer. start() puts a Version into the intent. onCreate reads it
 * back, records the time and the enforce flag in SpCache, and fills the views. The yes button asks
 * for storage permission, then startDownload runs a DownloadTask on a thread pool created on first
 * use. The task writes apkFile in the cache directory, and onPostExecute either installs it or
 * resets the screen. The worker thread and the main thread share the cancelled flag and apkFile,
 * and finish sends an exit broadcast once for enforced updates.
 */
package com.rentafen.android.decorate.ui.upgrade;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.media.PermissionHelper;
import app.util.SpCache;

import com.android.gmacs.utils.NetworkUtil;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.http.response.Version;
import com.dortefen.house.unify.App;
import com.dortefen.wblog.WLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用内自动更新界面
 */

public class AutoUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned on the worker thread in doInBackground and read on the main thread by installApk,
     * so it is volatile.
     */
    public volatile File apkFile;
    public ProgressBar progressBar;
    public TextView noButton;
    public TextView yesButton;
    public TextView versionView;
    public TextView messageView;
    public Version updateInfo;
    public ExecutorService executor;
    public DownloadTask downloadTask;
    /**
     * Set on the main thread by onBackPressed and polled by the download loop between reads.
     * resetDownloadState clears it again.
     */
    public volatile boolean cancelled;
    /**
     * Limits the exit broadcast in finish to one send, even if finish runs more than once.
     */
    public boolean exitSent = false;

    /**
     * The Version must be Serializable, because onCreate reads it back with getSerializableExtra
     * under the same "update_info" key.
     */
    public static void start(Context context, Version upgradeInfo) {
        Intent intent = new Intent(context, AutoUpdateActivity.class);
        intent.putExtra("update_info", upgradeInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_update_version);

        progressBar = (ProgressBar) findViewById(R.id.auto_update_progress_bar);
        messageView = (TextView) findViewById(R.id.content);
        noButton = findViewById(R.id.auto_update_no_btn);
        yesButton = findViewById(R.id.auto_update_yes_btn);
        versionView = findViewById(R.id.tv_version);

        Intent intent = getIntent();
        updateInfo = (Version) intent.getSerializableExtra("update_info");

        // The time is stored before the null check, so it is recorded even when the screen closes
        // at once.
        SpCache.getInstance(this).putLong("upgrade_time", System.currentTimeMillis());
        // Without update info there is nothing to show. Because updateInfo is null here, finish
        // sends no exit broadcast.
        if (updateInfo == null) {
            WLog.d(TAG, "mUpdateInfo == null");
            finish();
            return;
        }
        SpCache.getInstance(this).putBoolean("isEnforce", updateInfo.isEnforce());
        initView();
    }

    @Override
    public void onDestroy() {
        // shutdown refuses new tasks but lets queued ones finish. Setting the field to null lets
        // startDownload build a fresh pool.
        shutdownExecutor();
        super.onDestroy();
    }

    public final void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
        // For an enforced update, every way out of this screen sends the exit action through
        // LocalBroadcastManager: back, the no button, or launching the installer. exitSent keeps
        // it to one send.
        if (updateInfo != null && updateInfo.isEnforce() && !exitSent) {
            LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("com.rentafen.android.decorate.exit"));
            exitSent = true;
        }
    }

    public final void initView() {
        setBackEnabled(false);
        messageView.setText(updateInfo.getMessage());
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        // A version of "2.1" is shown as "v.2.1".
        versionView.setText("v." + updateInfo.getVersion());
    }

    @Override
    public void onBackPressed() {
        // The flag is set first so the read loop stops at its next check. After cancel(true),
        // AsyncTask calls onCancelled instead of onPostExecute.
        cancelled = true;
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        // The base handling closes the activity, which goes through finish and its exit broadcast.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        switch (view.getId()) {
            case R.id.auto_update_yes_btn:
                // 开始下载
                requestStoragePermission();
                break;
            case R.id.auto_update_no_btn:
                // 取消下载，直接退出
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public final void requestStoragePermission() {
        // Request code 2 matches the case handled in onRequestPermissionsResult.
        PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                2,
                result -> onStoragePermissionResult(result));
    }

    private void onStoragePermissionResult(boolean granted) {
        if (granted) {
            startDownload();
        } else {
            toast("未开放外置存储权限，下载失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array comes from an interrupted request, so it is ignored.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 2:
                // 存储权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 申请成功
                    startDownload();
                } else {
                    // 申请失败
                    toast("未开放外置存储权限，下载失败");
                }
                break;
        }
    }

    public final void startDownload() {
        // When NetworkUtil.c() returns false, the no_internet toast is shown and no task starts.
        if (!NetworkUtil.c()) {
            Toast.makeText(AutoUpdateActivity.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        // A new task is made on each call because an AsyncTask instance can run only once.
        downloadTask = new DownloadTask();
        // The pool is reused across retries and rebuilt only after onDestroy has set it to null.
        if (executor == null) {
            executor = createDownloadExecutor();
        }
        downloadTask.executeOnExecutor(executor);
    }

    public final ExecutorService createDownloadExecutor() {
        // There are 2 core threads, a maximum of 2 × CPUs + 1 (9 with 4 CPUs), and a 1-second
        // keep-alive. With the unbounded LinkedBlockingQueue, extra tasks wait in the queue rather
        // than starting threads beyond the core ones.
        final int cpuCount = Runtime.getRuntime().availableProcessors();
        final int corePoolSize = 2;
        final int maximumPoolSiz = cpuCount * 2 + 1;
        final long keepAliveTime = 1;
        final TimeUnit unit = TimeUnit.SECONDS;
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        final ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                // Threads are numbered from 1: "ApkDownloadThread #1", "#2", and so on.
                return new Thread(r, "ApkDownloadThread #" + mCount.getAndIncrement());
            }
        };
        final RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSiz, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Used after a failed download so the user can press yes again.
     */
    public final void resetDownloadState() {
        cancelled = false;
        yesButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public final void installApk() {
        log("installApk prepare !");
        log("installApk goto install page !");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, the file is shared through FileProvider under the authority packageName
        // + ".provider" with a read grant. That authority must match a declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(AutoUpdateActivity.this, getApplicationContext().getPackageName() + ".provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // On older releases, the cache file is made readable by all so the installer process
            // can open it through a file URI.
            apkFile.setReadable(true, false);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // Closing after launching the installer also sends the exit broadcast when the update is
        // enforced.
        finish();
    }

    /**
     * Its progress values are whole percentages. Its result is true only when a full, uncancelled
     * download has been written.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        public void onPreExecute() {
            // Runs on the main thread before the download and disables yes so a second task cannot
            // start.
            yesButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            log("doInBackground prepare");

            // The path is the same every time, so any stale file from an earlier attempt is
            // deleted first.
            apkFile = buildApkFile();
            if (apkFile.exists()) {
                apkFile.delete();
            }
            log("apkFile: " + apkFile.getAbsolutePath());
            log("downloadUrl: " + updateInfo.getUrl());
            HttpURLConnection connection = null;
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            try {
                connection = (HttpURLConnection) new URL(updateInfo.getUrl()).openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();

                int status = connection.getResponseCode();
                log("status: " + status);
                // Any status other than 200, including redirects, counts as failure.
                if (status != 200) {
                    return false;
                }

                // With a length of 2,000,000 and a total of 500,000, the published progress is 25.
                int length = connection.getContentLength();
                InputStream inputStream = connection.getInputStream();
                if (inputStream != null) {
                    input = new BufferedInputStream(inputStream);
                    output = new BufferedOutputStream(new FileOutputStream(apkFile));
                    byte[] data = new byte[1024 * 4];
                    int total = 0; // 已下载大小
                    int count; // 每次循环的读取大小
                    // Cancellation is checked before each 4 KB read, so the loop ends on cancel or
                    // at end of stream.
                    while (!cancelled && (count = input.read(data)) != -1) {
                        total += count;
                        publishProgress((int) (total * 100.0 / length));
                        output.write(data, 0, count);
                    }
                    // After flushing, the task reports success only if it was not cancelled during
                    // the loop.
                    output.flush();

                    // 未取消时返回成功
                    return !cancelled;
                }
            } catch (Exception e) {
                // Any exception is logged, and after the finally block the method returns false.
                log("下载过程异常 ==> " + describeError(e));
            } finally {
                // Cleanup runs on every path. Each close has its own try so one failure cannot
                // skip the other.
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    log("输入流关闭异常 ==> " + describeError(e));
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    log("输出流关闭异常 ==> " + describeError(e));
                }
            }
            // Reached after an exception or when the connection gave no input stream.
            return false;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Updates that arrive after the screen starts closing are dropped.
            if (isDestroyedOrFinishing()) {
                return;
            }

            if (values != null && values.length > 0) {
                int progress = values[0];
                // A value of 0 is skipped because onPreExecute already set the bar to 0.
                if (progress > 0) {
                    if (progressBar.getProgress() != progress) {
                        String message = "download progress:" + progress;
                    }
                    progressBar.setProgress(progress);
                }
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The result is not applied once the screen is gone.
            if (isDestroyedOrFinishing()) {
                return;
            }

            // A failure that was not a cancel shows a toast and resets the screen. A success
            // installs the package. A cancel does nothing here.
            if (!result && !cancelled) {
                log("onPostExecute 下载失败");
                toast("下载失败, 请重新下载");
                resetDownloadState();
            } else {
                if (!cancelled) {
                    installApk();
                }
            }
        }

        @Override
        public void onCancelled() {
            // Runs in place of onPostExecute once cancel(true) has been called.
            log("onCancelled 取消下载");
        }
    }

    @NonNull
    public final File buildApkFile() {
        // The file lives in the app's internal cache directory under a fixed name.
        return new File(getCacheDir(), "upgrade.apk");
    }

    public final String describeError(Exception cause) {
        return "Unknown";
    }

    public final void log(String log) {
        WLog.d(TAG, log);
    }
}
