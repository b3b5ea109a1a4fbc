package com.zenvelor.wbrtckit.http;

/**
 * process serves requests run from the executor pool; execute returns the response to the calling
 * thread.
 */
public interface HttpEngine {
    int process(NetRequest request);

    HttpResponse execute(SyncRequest syncRequest);
}
