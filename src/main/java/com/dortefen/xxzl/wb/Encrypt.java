/*
 * Runs a native routine on the main thread. Loading the class initialises the UUID helper, loads
 * the whitebox library and binds a Handler to the main Looper. send() then schedules loopTask,
 * which calls native_loop().
 */
package com.dortefen.xxzl.wb;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.xxzl.utdid.UUID;

public final class Encrypt {
    public static Handler mainHandler;

    static {
        UUID.getInstance(null);
        System.loadLibrary("whitebox");
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private static native void native_loop();

    public static Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            runLoop();
        }
    };

    public static void runLoop() {
        native_loop();
    }

    // Reschedules the native loop after the given delay in seconds.
    public static void send(long delaySeconds) {
        // Removing first leaves at most one pending run, so repeated calls only move the deadline.
        // The delay is given in seconds and converted to milliseconds, so 5 becomes 5000.
        mainHandler.removeCallbacks(loopTask);
        mainHandler.postDelayed(loopTask, delaySeconds * 1000);
    }

}
