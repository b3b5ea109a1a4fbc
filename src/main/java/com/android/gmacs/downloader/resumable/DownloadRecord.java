/*
 * Pairs a request with the callbacks waiting on it, keyed by string, plus a volatile stop flag so
 * other threads see changes.
 */
package com.android.gmacs.downloader.resumable;

import java.util.HashMap;

public class DownloadRecord {

    public BaseDownloadRequest request;
    public HashMap<String, DownloadCallback> callbacks = new HashMap<>();

    private volatile boolean stopped;

    public boolean isStop() {
        return stopped;
    }

    public synchronized void setStop(boolean stop) {
        this.stopped = stop;
    }

}
