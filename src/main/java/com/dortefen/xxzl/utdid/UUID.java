/*
 * Singleton over the xxzlutd native library. The static block loads it before INSTANCE is
 * constructed, and the constructor registers this object through native_setup. getInstance
 * overwrites the stored context on every call, null included. release and finalize both call
 * native_finalize.
 */
package com.dortefen.xxzl.utdid;

import android.content.Context;

public class UUID {
    static {
        System.loadLibrary("xxzlutd");
    }

    public static final UUID INSTANCE = new UUID();

    public static UUID getInstance(Context context)
    {
        INSTANCE.context = context;
        return INSTANCE;
    }

    public native String getUtdid();

    public void release()
    {
        native_finalize();
    }

    @Override
    public void finalize() throws Throwable {
        native_finalize();
        super.finalize();
    }

    private static native void native_setup(UUID uuid);
    private native void native_finalize();

    public UUID()
    {
        native_setup(this);
    }

    public Context context;
}
