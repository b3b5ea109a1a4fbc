/*
 * Fans login-flow events out to every registered LoginEventListener. Listeners sit in a shared
 * static list of weak references guarded by LOCK. addListener and removeListener edit the list
 * under the lock, while notifyCallback takes a snapshot array under the lock and then calls each
 * live listener outside it. dispatchCallback maps the integer event type to the matching listener
 * method, so each type constant here pairs with one interface method.
 */
package app.login;

import androidx.annotation.UiThread;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginEventDispatcher {
    public static final String TAG = "InternalDispatcher";

    /**
     * Event type codes passed to notifyCallback; zero and the negative values below each select
     * one LoginEventListener method in dispatchCallback, and any other value is only logged.
     */
    public static final int TYPE_LOGIN_FINISHED = 0;

    /**
     * the webPage close
     */
    public static final int TYPE_WEB_PAGE_CLOSE = -1;

    /**
     * the finish of the phone safeguard
     */
    public static final int TYPE_PHONE_SAFE_GUARD_FINISHED = -4;

    /**
     * the finish of the Passport safeguard
     */
    public static final int TYPE_PASSPORT_SAFE_GUARD_FINISHED = -5;

    /**
     * th finish of the binding event
     */
    public static final int TYPE_THIRD_AFTER_BIND_FINISHED = -6;

    /**
     * the finish  of the change-bind
     */
    public static final int TYPE_THIRD_CHANGE_BIND_FINISHED = -7;

    /**
     * the callback of binding cancel during the binding event
     */
    public static final int TYPE_THIRD_BIND_CANCEL = -8;


    public static final int TYPE_THIRD_BIND_BACK = -9;

    /**
     * the change-bind cancel
     */
    public static final int TYPE_THIRD_CHANGE_BIND_CANCEL = -10;


    public static final int TYPE_JUMP_ACTIVITY_BACK = -11;

    /**
     * clear the bind data
     */
    public static final int TYPE_CLEAR_BIND_DATA = -12;

    public static final int TYPE_REQUEST_DIRECT_URL_FINISHED = -13;

    public static final int TYPE_TRANSFER_TEL_FINISHED = -14;

    public static final int TYPE_WEB_CHALLENGE_FINISHED = -15;

    public static final int TYPE_WEB_AUTH_FINISHED = -16;

    public static final int TYPE_RECEIVE_AUTH_TOKEN_FINISHED = -17;

    public static final int TYPE_EXIT_LOGIN_PROCESS = -18;

    /**
     * Guards listeners inside addListener, removeListener and snapshotListeners.
     */
    public static final Object LOCK = new Object();
    /**
     * Holds weak references, so a listener that nothing else references can be collected; its
     * cleared entry stays in the list and is skipped when events are sent.
     */
    public static List<WeakReference<LoginEventListener>> listeners = new ArrayList<>();

    /**
     * Iterates a copy rather than the list itself, so a listener that adds or removes listeners
     * during its callback does not disturb this loop or wait on LOCK. Cleared references and null
     * entries are skipped; with no entries at all it logs and returns.
     */
    @UiThread
    public static void notifyCallback(int type, boolean success, String msg, PassportCommonBean bean) {
        LOGGER.d(TAG, "notifyCallback:type=" + type + ",success=" + success + ",msg=" + msg);
        WeakReference<LoginEventListener>[] listeners = snapshotListeners();
        if (listeners == null || listeners.length == 0) {
            LOGGER.d(TAG, "no registered call can be found");
            return;
        }

        for (WeakReference<LoginEventListener> ref : listeners) {
            if (ref == null) {
                continue;
            }
            // ref.get() is read once into a local, so the listener cannot be collected between the
            // null check and the call.
            LoginEventListener listener = ref.get();
            if (listener != null) {
                dispatchCallback(type, success, msg, bean, listener);
            }
        }
    }

    /**
     * Calls exactly one method on listener for a known type; for example, type -6 runs
     * onThirdAfterBindFinished. An unknown type such as -2 only logs the type and the bean's text.
     * A null listener is ignored.
     */
    public static void dispatchCallback(int type, boolean success, String msg, PassportCommonBean bean
            , LoginEventListener listener) {
        if(listener == null) {
            return;
        }
        switch (type) {
            case TYPE_LOGIN_FINISHED:
                listener.onLoginFinished(success, msg, bean);
                break;
            case TYPE_WEB_PAGE_CLOSE:
                listener.onWebPageClose(success, msg, bean);
                break;
            case TYPE_PHONE_SAFE_GUARD_FINISHED:
                listener.onPhoneSafeGuardFinished(success, msg, bean);
                break;
            case TYPE_PASSPORT_SAFE_GUARD_FINISHED:
                listener.onPassportSafeGuardFinished(success, msg, bean);
                break;
            case TYPE_THIRD_AFTER_BIND_FINISHED:
                listener.onThirdAfterBindFinished(success, msg, bean);
                break;
            case TYPE_THIRD_CHANGE_BIND_FINISHED:
                listener.onThirdChangeBindFinished(success, msg, bean);
                break;
            case TYPE_THIRD_BIND_CANCEL:
                listener.onThirdBindCancel(success, msg, bean);
                break;
            case TYPE_THIRD_BIND_BACK:
                listener.onThirdBindBack(success, msg, bean);
                break;
            case TYPE_THIRD_CHANGE_BIND_CANCEL:
                listener.onThirdChangeBindCancel(success, msg, bean);
                break;
            case TYPE_CLEAR_BIND_DATA:
                listener.onClearBindData(success, msg, bean);
                break;
            case TYPE_JUMP_ACTIVITY_BACK:
                listener.onJumpActivityBack(success, msg, bean);
                break;
            case TYPE_REQUEST_DIRECT_URL_FINISHED:
                listener.onRequestDirectUrlFinished(success, msg, bean);
                break;
            case TYPE_TRANSFER_TEL_FINISHED:
                listener.onTransferTelFinished(success, msg, bean);
                break;
            case TYPE_WEB_AUTH_FINISHED:
                listener.onWebAuthFinished(success, msg, bean);
                break;
            case TYPE_WEB_CHALLENGE_FINISHED:
                listener.onWebChallengeFinished(success, msg, bean);
                break;
            case TYPE_RECEIVE_AUTH_TOKEN_FINISHED:
                listener.onReceiveAuthTokenFinished(success, msg, bean);
                break;
            case TYPE_EXIT_LOGIN_PROCESS:
                listener.onExitLoginProcess(success, msg, bean);
                break;
                default:
                    LOGGER.d(TAG, "无法匹配当前case，type:" + type + (bean == null ? "":bean.toString()));
                    break;
        }
    }


    /**
     * Registers call at most once: the identity comparison against live referents makes a second
     * add of the same object return early, while an equal but distinct object is still added.
     */
    public static void addListener(LoginEventListener call) {
        if (call == null) {
            LOGGER.d(TAG, "addLoginEventListener:call is null");
            return;
        }

        synchronized (LOCK) {
            for (WeakReference<LoginEventListener> ref : listeners) {
                if (ref != null && ref.get() == call) {
                    return;
                }
            }

            listeners.add(new WeakReference<>(call));
            LOGGER.d(TAG, "addLoginEventListener with new call:" + call.toString());
        }
    }

    /**
     * Returns null rather than an empty array when no entries exist, so callers must check for
     * null. The array includes cleared references, so its length counts registrations, not live
     * listeners.
     */
    @SuppressWarnings("unchecked")
    public static WeakReference<LoginEventListener>[] snapshotListeners() {
        synchronized (LOCK) {
            if (listeners.size() <= 0) {
                return null;
            }

            WeakReference<LoginEventListener>[] array = new WeakReference[listeners.size()];
            listeners.toArray(array);
            return array;
        }
    }

    /**
     * Removes only the first entry whose referent is the same object as call; cleared entries are
     * left in place, and a call that was never added changes nothing.
     */
    public static void removeListener(LoginEventListener call) {
        if (call == null) {
            LOGGER.d(TAG, "removeLoginEventListener:call is null");
            return;
        }

        synchronized (LOCK) {
            WeakReference<LoginEventListener> target = null;
            for (WeakReference<LoginEventListener> ref : listeners) {
                if (ref != null && ref.get() == call) {
                    target = ref;
                    break;
                }
            }
            if (target != null && listeners.contains(target)) {
                LOGGER.d(TAG, "removeLoginEventListener registered call:" + call.toString());
                listeners.remove(target);
            }
        }
    }
}
