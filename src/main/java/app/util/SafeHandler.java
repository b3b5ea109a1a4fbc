/*
 * A Handler that passes each message to a wrapped target handler and throws away any exception
 * raised while dispatching or handling it.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理异常隔离，吞掉处理消息时抛出的异常
 */
public class SafeHandler extends Handler {
    public Handler target;

    /**
     * The implicit no-argument Handler constructor binds to the Looper of the calling thread.
     */
    public SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            target.handleMessage(msg);
        } catch (Exception e) {
            // ignore
        }
    }
}
