/*
 * Keeps a single HandlerThread that starts itself in its constructor. getInstance creates a new
 * one when the stored instance is null or no longer alive. Once its looper is prepared, uncaught
 * exceptions on that thread go to an empty handler.
 */
package app.security;

import android.os.HandlerThread;

public class BackgroundThread extends HandlerThread {
    public static BackgroundThread instance;

    public BackgroundThread() {
        super("xxzl_bg");
        start();
    }

    public static BackgroundThread getInstance() {
        if (instance == null || !instance.isAlive()) {
            instance = new BackgroundThread();
        }
        return instance;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            }
        });
    }
}
