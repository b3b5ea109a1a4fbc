/*
 * Handler that holds its callback target only through a WeakReference, so queued messages do not
 * keep the target reachable.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.HandlerCallback> extends Handler {
    public final WeakReference<T> ref;

    public WeakHandler(T t) {
        ref = new WeakReference<>(t);
    }

    public T getTarget() {
        return ref.get();
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback t = getTarget();
        // Once the target has been collected, incoming messages are dropped without effect.
        if (t != null) {
            t.handleMsg(msg);
        }
    }

    public interface HandlerCallback {
        void handleMsg(Message msg);
    }
}
