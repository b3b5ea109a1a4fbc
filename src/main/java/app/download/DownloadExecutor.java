/*
 * Wraps one process-wide ThreadPoolExecutor behind the TaskExecutor interface. init must run
 * before execute: it builds the pool on its first call and ignores later calls, and execute throws
 * until a pool exists.
 */
package app.download;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor implements TaskExecutor {
    // 成员变量
    public static ThreadPoolExecutor executor;

    // 静态方法
    public static DownloadExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DownloadExecutor() {
    }

    // 公有方法
    public synchronized void init(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit) {
        if (executor == null) {
            // The deque has no capacity limit, so once corePoolSize threads are busy new tasks
            // wait in the queue instead of growing the pool toward maximumPoolSize.
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, new LinkedBlockingDeque<Runnable>());
            // Core threads also exit after keepAliveTime idle, so an idle pool keeps no threads
            // alive.
            executor.allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public void execute(Runnable task) {
        if (executor == null) {
            throw new RuntimeException("please init Executor by calling init()");
        }
        if (task != null) {
            executor.execute(task);
        }
    }

    public static class InstanceHolder {
        public static DownloadExecutor INSTANCE = new DownloadExecutor();
    }
}
