/*
 * Holds the DownloadInfo listener given at construction.
 */
package com.android.gmacs.downloader.resumable;

public class TaskListenerHolder {
    DownloadInfo listener;
    public TaskListenerHolder(BaseDownloadRequest request, DownloadInfo listener) {
        this.listener = listener;
    }
}
