package app.download;

/**
 * a simplified Executor
 */
public interface TaskExecutor {
    /**
     * Single-method form of an executor; the implementation decides which thread runs the
     * runnable.
     */
    void execute(Runnable runnable);
}
