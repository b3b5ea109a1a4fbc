package app.net;

import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;

/**
 * 分发请求的结果或错误.
 */

public interface RequestDelivery {

    /**
     * Delivers a response for the given request.
     */
    void postResponse(Request<?> request, Response<?> response);

    /**
     * Delivers a response for the given request together with a runnable.
     */
    void postResponseWithRunnable(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * Posts an error for the given request.
     */
    void postError(Request<?> request, VolleyError error);

    /**
     * Ends delivery through this instance; the interface itself sets no rule for posts that arrive
     * after stop.
     */
    void stop();
}
