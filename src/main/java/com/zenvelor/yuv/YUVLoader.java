/*
 * Loads the yuv native library at most once, under the class lock. A failed load is only logged,
 * and loaded stays false, so the next call tries again.
 */
package com.zenvelor.yuv;

import android.util.Log;

public class YUVLoader {

    public static boolean loaded = false;

    public static void loadLibrariesOnce() {
        try {
            synchronized (YUVLoader.class) {
                if (!loaded) {
                    System.loadLibrary("yuv");
                    loaded = true;
                }
            }
        } catch (UnsatisfiedLinkError e) {
            Log.d("YUVLoader", "load yuv library failed: " + e.getMessage());
        }
    }
}
