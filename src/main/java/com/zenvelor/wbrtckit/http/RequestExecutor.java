/*
 * Process-wide pool that runs NetRequest runnables off the caller's thread. ThreadPoolExecutor
 * fills 3 core threads first, then the 50-slot queue, then adds threads up to 6; the extra threads
 * end after 8 idle seconds, and anything beyond that capacity is rejected.
 */
package com.zenvelor.wbrtckit.http;

import com.zenvelor.wbrtckit.WLogger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {
    private static RequestExecutor instance = null;
    private BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(50);
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 6,
            8, TimeUnit.SECONDS, queue,
            new ThreadPoolExecutor.DiscardPolicy() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // Rejected work is dropped, but a NetRequest with a listener first gets
                    // onError with code -7. For example, with all 6 threads busy and 50 requests
                    // queued, the 57th request is rejected.
                    if (r != null && r instanceof NetRequest) {
                        NetRequest request = (NetRequest)r;
                        if (request.listener != null) {
                            WLogger.error("HttpAsyncEngine", "Request is rejected because of busy: url: " + request.url);
                            request.listener.onError(request, -7, "requst canceled becauseof too many requests ..");
                        }
                    }
                }
            });

    private RequestExecutor() {

    }

    public static synchronized RequestExecutor getInstance() {
        if (null == instance) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public synchronized void enqueue(NetRequest request) {
        // Exceptions from execute are caught and logged, so enqueue does not throw.
        try {
            executor.execute(request);
        } catch (Exception e) {
            WLogger.error("HttpAsyncEngine", "thread pool execute exception: " + e);
            if (request != null && request.listener != null) {
                WLogger.error("HttpAsyncEngine", "Request is rejected because of busy: url: " + request.url);
            }
        }
    }
}
