/*
 * A volatile cancellation flag: cancel and dispose both set it, and isDisposed reads it back from
 * any thread.
 */
package app.reactive;

public final class CancellableSource<T> extends BaseCancellable<T> {

    public volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void dispose() {

        cancelled = true;
    }

    @Override
    public boolean isDisposed() {
        return cancelled;
    }
}
