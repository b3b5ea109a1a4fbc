/*
 * Holds one request, its pending callbacks by key, and a cancel flag.
 */
package app.download;

import java.util.HashMap;

public class RequestHolder {

    /**
     * volatile lets isCancelled read the flag without taking the lock.
     */
    public volatile boolean cancelled;

    public BaseRequest request;

    public HashMap<String, DownloadCallback> pendingTasks = new HashMap<>();

    public boolean isCancelled() {
        return cancelled;
    }

    public synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
