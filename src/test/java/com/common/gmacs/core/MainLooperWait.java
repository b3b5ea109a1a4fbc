package com.common.gmacs.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** For the IM tests: runs the main looper until a condition holds (the IM service answers on other threads). */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
