/*
 * A download request that creates its own DownloadTask at construction, so getTask returns a task
 * straight away.
 */
package com.android.gmacs.downloader.resumable;

public class DownloadRequest extends BaseDownloadRequest {

    public DownloadRequest(String url) {
        super(url);
        task = new DownloadTask(this);
    }

    @Override
    public BaseDownloadTask getTask() {
        return task;
    }

}
