/*
 * Provides one shared RequestListener instance through getInstance, which DownloadManager uses as
 * its default retry strategy.
 */
package app.download;

public class RetryStrategy implements RequestListener {
    public static RetryStrategy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static RetryStrategy INSTANCE = new RetryStrategy();
    }

    public RetryStrategy() {

    }
    @Override
    public void onRequest(BaseRequest request) {
    }
}
