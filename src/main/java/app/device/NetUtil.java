/*
 * Opens URL connections so that any failure reaches the caller as an IOException, and supplies one
 * shared cached thread pool created lazily. isEnabled always returns true.
 */
package app.device;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetUtil
{
    public static ExecutorService executor;
    
    public static URLConnection openConnection(final URL url) throws IOException {
        if (url == null) {
            throw new IOException("url is null");
        }
        try {
            return url.openConnection();
        }
        catch (Throwable t) {
            // Wraps any throwable, keeping it as the cause.
            throw new IOException(t);
        }
    }
    
    public static ExecutorService getExecutor() {
        // The pool is created on the first request and reused afterwards; a cached pool adds
        // threads on demand and reuses idle ones.
        if (NetUtil.executor == null) {
            NetUtil.executor = Executors.newCachedThreadPool();
        }
        return NetUtil.executor;
    }
    
    public static boolean isEnabled() {
        return true;
    }
}
