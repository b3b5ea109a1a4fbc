/*
 * Keeps a process-wide map from string tokens to login callbacks, so a callback can be registered,
 * passed along as a token, and later fired by that token. All reads and writes of the map happen
 * while holding the singleton's lock object. postEvent fires a callback and then removes it, while
 * dispatchEvent with needRemoveEvent set to false leaves it registered so it can fire again. Empty
 * tokens and null callbacks are ignored when adding, and nothing is fired for an empty or unknown
 * token.
 */
package app.login;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.log.LOGGER;

import java.util.HashMap;

public class EventCenter {

    public static final String TAG = "EventCenter";

    public EventCenter() {

    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static EventCenter INSTANCE = new EventCenter();
    }

    public static EventCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final HashMap<String, ILoginCallback<?>> callbacks = new HashMap<>();

    public final Object lock = new Object();

    /**
     * Returns the new token, or null when event is null, in which case nothing is registered.
     */
    public static <T> String addEvent(final ILoginCallback<T> event) {
        LOGGER.d(TAG, "addEvent: event is null ?" + (event == null));
        if (event == null) {
            return null;
        }
        String token = generateToken();
        addEvent(token, event);
        return token;
    }

    public static <T> void addEvent(String token, final ILoginCallback<T> event) {
        LOGGER.d(TAG, "addEvent: token :" + token + " callback is null ?" + (event == null));
        if (TextUtils.isEmpty(token) || event == null) {
            return;
        }
        EventCenter eventCenter = EventCenter.getInstance();
        synchronized (eventCenter.lock) {
            eventCenter.callbacks.put(token, event);
        }
    }

    /**
     * The token is the uptime in milliseconds, so two calls in the same millisecond give the same
     * token, and the second addEvent replaces the first callback.
     */
    public static String generateToken() {
        long uptimeMillis = SystemClock.uptimeMillis();
        String token = String.valueOf(uptimeMillis);
        LOGGER.d(TAG, "generateEventToken:" + token);
        return token;
    }

    /**
     * Returns null for an unknown token. The cast is unchecked, so a mismatched type parameter
     * only shows up when the callback uses the result.
     */
    public static <T extends Object> ILoginCallback<T> getCallback(String token) {
        ILoginCallback<T> callback = null;

        EventCenter eventCenter = EventCenter.getInstance();
        synchronized (eventCenter.lock) {
            try{
                callback = (ILoginCallback<T>)eventCenter.callbacks.get(token);
            }catch (Exception e){
                LOGGER.d(TAG, "doHandleEvent: onHandleEvent :", e);
            }
        }
        return callback;
    }

    public static <T> void postEvent(String token, T result) {
        dispatchEvent(token, true, result);
    }

    public static <T extends Object> void dispatchEvent(String token, boolean needRemoveEvent, T result) {

        LOGGER.d(TAG, "doHandleEvent: token :" + token + " needRemoveEvent:" + needRemoveEvent);

        if (TextUtils.isEmpty(token)) {
            return;
        }

        // The callback runs outside the lock, so other threads can add or remove events while it
        // runs; an exception it throws is logged and removal still follows.
        ILoginCallback<T> event = getCallback(token);
        if (event != null) {
            try{
                event.onResult(result);
            }catch (Exception e){
                LOGGER.d(TAG, "doHandleEvent: onHandleEvent :", e);
            }
        }

        // Removal happens after the callback returns, so a callback that registers again under the
        // same token from inside onResult is removed right away.
        if (needRemoveEvent) {
            removeEvent(token);
        }
    }

    public static void removeEvent(String token) {
        LOGGER.d(TAG, "removeEvent: token :" + token);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        EventCenter eventCenter = EventCenter.getInstance();
        synchronized (eventCenter.lock) {
            eventCenter.callbacks.remove(token);
        }
    }
}
