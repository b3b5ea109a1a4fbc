/*
 * Receives progress, an error code, or the finished result of a download.
 */
package com.android.gmacs.downloader.resumable;

public interface DownloadCallback<T> {

    void onProgress(long totalBytes, long currentBytes);

    void onError(int errCode);

    void onSuccess(T response);
}
