package threading;

/**
 * A named piece of work for ThreadUtils2.
 */
public abstract class BackgroundTask implements Runnable {
    public final String name;

    public BackgroundTask() {
        this("BackgroundTask");
    }

    public BackgroundTask(String name) {
        this.name = name;
    }

    private volatile boolean cancelled;

    public String getThreadName() {
        return name;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancel() {
        return cancelled;
    }
}
