/*
 * Receives a request's typed result, its byte progress, or an integer error code.
 */
package app.download;

/**
 * 下载回调
 */
public interface DownloadCallback<T> {

    void onSuccess(T result);

    void onProgress(long total, long current);

    void onError(int errorCode);
}
