/*
 * Base class that merges bursts of message notifications and hands the latest one to a subclass on
 * a background thread. postNotification creates one HandlerThread on first use, keys each request
 * by baseId and id, and drops any still pending request with the same key. As a result, only the
 * newest message for that key within the 50 ms delay reaches handleNotification.
 */
package app.lanvatix;

import android.app.Notification;
import android.os.Handler;
import android.os.HandlerThread;

import com.common.gmacs.parse.message.Message;

/**
 * 消息通知
 */
public abstract class NotificationDispatcher {

    private Handler handler;
    private HandlerThread handlerThread;
    protected int baseId;

    protected NotificationDispatcher(int baseId) {
        this.baseId = baseId;
    }

    protected abstract void handleNotification(Message msg);

    protected abstract Notification buildNotification(Notification builder);

    /**
     * Combines both values through String.hashCode of the key followed by the id; for example
     * computeKey(3, "a") is the hash of "a3".
     */
    public static int computeKey(int id, String key) {
        return (key + id).hashCode();
    }

    public void postNotification(Message msg, String id) {
        // Null messages or messages without content are ignored before any thread is started.
        if (msg == null) {
            return;
        }
        if (msg.getMsgContent() == null) {
            return;
        }
        if (handlerThread == null) {
            handlerThread = new HandlerThread("NotificationDispatcher");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(android.os.Message message) {
                    super.handleMessage(message);
                    handleNotification((Message) message.obj);
                }
            };
        }
        android.os.Message message = handler.obtainMessage();
        message.what = computeKey(baseId, id);
        message.obj = msg;
        //早期消息检测合并
        handler.removeMessages(message.what);
        // Because pending messages with the same what were just removed, only this newest one
        // stays queued; the 50 ms delay gives later calls time to replace it.
        handler.sendMessageDelayed(message, 50);
    }
}
