/*
 * Timeout and retry-count accessors plus retry, which throws once a failure can no longer be
 * retried.
 */
package app.net;

import com.android.gmacs.downloader.oneshot.VolleyError;

public interface RetryPolicy {

    /**
     * 返回当前的超时时间
     */
    public int getCurrentTimeout();

    /**
     * 返回当前重试次数
     */
    public int getCurrentRetryCount();

    /**
     * 处理一次失败，无法继续重试时抛出异常
     */
    public void retry(VolleyError error) throws VolleyError;
}
