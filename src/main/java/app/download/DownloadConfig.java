package app.download;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * download module configs
 */
public class DownloadConfig {
    public File cacheDir; //缓存目录
    public Context appContext;
    public long keepAliveTime;
    public TimeUnit timeUnit;
    public int corePoolSize;
    public int maxPoolSize;
    public String cachePrefix;
    public String cacheName;
    public String cacheKey;


    /**
     * Unset builder fields reach the config as 0 or null; only the cache directory and context are
     * checked, and the defaults of the two-argument constructor are not applied.
     */
    public DownloadConfig(Builder builder) {
        if (builder.cacheDir == null || builder.appContext == null) {
            throw new IllegalArgumentException("please give the appropriate parameters");
        }
        this.cacheDir = builder.cacheDir;
        // Keeps the application context instead of the caller's, so a long-lived config does not
        // keep a shorter-lived context such as an Activity reachable.
        this.appContext = builder.appContext.getApplicationContext();
        this.corePoolSize = builder.corePoolSize;
        this.maxPoolSize = builder.maxPoolSize;
        this.keepAliveTime = builder.keepAliveTime;
        this.timeUnit = builder.timeUnit;
    }

    /**
     * Constructor, to initialize the default thread pool size and disk cache directory
     *
     * @param context      context
     * @param cacheDirPath disk cache directory
     */
    public DownloadConfig(File cacheDirPath, Context context) {
        // Defaults: 4 core and 4 maximum threads, with idle threads kept for 10 seconds.
        this(cacheDirPath, context, 4, 4, 10, TimeUnit.SECONDS);
    }

    /**
     * Constructor
     *
     * @param context       Context
     * @param diskCachePath Disk cache directory
     * @param corePoolSize  Number of core thread
     * @param maxPoolSize   Number of max thread
     * @param keepAliveTime Thread idle lifetime
     * @param timeUnit      the unit of Thread idle lifetime
     */
    public DownloadConfig(File diskCachePath, Context context, int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit timeUnit) {
        // Both arguments are required; pool sizes and time unit are stored without range or null
        // checks.
        if (context == null || diskCachePath == null) {
            throw new IllegalArgumentException("please give the appropriate parameters");
        }
        this.cacheDir = diskCachePath;
        this.appContext = context.getApplicationContext();
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveTime = keepAliveTime;
        this.timeUnit = timeUnit;
    }

    /**
     * Public fields and setters; build() fails with IllegalArgumentException if the cache
     * directory or context was never set.
     */
    public static final class Builder {
        public File cacheDir; //缓存目录
        public Context appContext;
        public long keepAliveTime;
        public TimeUnit timeUnit;
        public int corePoolSize;
        public int maxPoolSize;


        public Builder setCacheDir(File dir) {
            this.cacheDir = dir;
            return this;
        }

        public Builder setContext(Context context) {
            this.appContext = context;
            return this;
        }

        public Builder setKeepAliveTime(long keepAliveTime) {
            this.keepAliveTime = keepAliveTime;
            return this;
        }

        public Builder setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder setMaxPoolSize(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
            return this;
        }

        public Builder setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        /**
         * build the configuration
         *
         * @return the DownloadConfig
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
