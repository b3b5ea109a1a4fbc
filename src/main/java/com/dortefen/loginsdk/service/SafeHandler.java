/*
 * Wraps an Android Handler that holds its SafeHandler owner only through a weak reference, and
 * forwards every post, send, remove and obtain call to it. When a message or posted Runnable comes
 * due, it runs only if the owner is still reachable and isFinished() returns false; messages then
 * reach the owner's handleMessage. Because a queued Message points at the inner handler rather
 * than at the owner, pending work does not keep the owner alive.
 */
package com.dortefen.loginsdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeHandler {

    private final WeakHandler handler;

    public SafeHandler(Looper looper) {
        handler = new WeakHandler(this, looper);
    }

    /**
     * Uses the calling thread's Looper, as Handler's no-argument constructor does, so it fails on
     * a thread that has no Looper.
     */
    public SafeHandler() {
        handler = new WeakHandler(this);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return handler.postAtTime(r, uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(r, token, uptimeMillis);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final void removeCallbacks(Runnable r, Object token) {
        handler.removeCallbacks(r, token);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Unlike most of the forwarding methods here, this one is not final, so a subclass may
     * override it; obtainMessage() below is likewise overridable.
     */
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Messages sent directly to the returned Handler still pass through the owner-reachable and
     * isFinished checks.
     */
    public final Handler getHandler() {
        return handler;
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public Message obtainMessage() { return handler.obtainMessage(); }

    public final Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public final Message obtainMessage(int what,int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    public void handleMessage(Message msg) {
    }

    /**
     * Checked on the handler's thread for every dispatch; once it returns true, queued work is
     * discarded rather than run.
     */
    public abstract boolean isFinished();

    private static class WeakHandler extends Handler {

        private WeakReference<SafeHandler> ownerRef;

        public WeakHandler(SafeHandler safeHandler) {
            ownerRef = new WeakReference<SafeHandler>(safeHandler);
        }
        public WeakHandler(SafeHandler safeHandler,Looper looper) {
            super(looper);
            ownerRef = new WeakReference<SafeHandler>(safeHandler);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // dispatchMessage is where Handler runs both posted Runnables and handleMessage, so
            // filtering here silently drops both kinds.
            final SafeHandler owner = ownerRef.get();
            if (owner != null && !owner.isFinished()) {
                super.dispatchMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if(this.ownerRef.get()==null)return;
                this.ownerRef.get().handleMessage(msg);
        }
    }
}
