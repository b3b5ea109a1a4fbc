package com.mob.tools;

import android.util.Log;

/** Stand-in for MobTech's log (not served): debug lines to Logcat. */
public class MobLog {
    private static final MobLog INSTANCE = new MobLog();

    public static MobLog getInstance() {
        return INSTANCE;
    }

    public int d(Object message) {
        if (message instanceof Throwable) {
            return Log.d("MobLog", "", (Throwable) message);
        }
        return Log.d("MobLog", String.valueOf(message));
    }
}
