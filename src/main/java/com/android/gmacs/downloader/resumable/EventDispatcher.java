/*
 * Singleton implementing Retryer, created through a holder class on the first getInstance call;
 * retry returns without acting on the request.
 */
package com.android.gmacs.downloader.resumable;

public class EventDispatcher implements Retryer {

    @Override
    public void retry(BaseDownloadRequest request) {

    }

    public static class InstanceHolder {
        public static EventDispatcher INSTANCE = new EventDispatcher();
    }

    private EventDispatcher(){}

    public static EventDispatcher getInstance() {
        return EventDispatcher.InstanceHolder.INSTANCE;
    }
}
