/*
 * LogSink decorator that first passes each level call to its delegate, if one is set, and then
 * writes the same tag and message to Android's Log at the matching level. The Android write
 * happens only when both LOGGER.IS_OUTPUT_ANDROID_LOG and this instance's debug flag are true. The
 * delegate is called whatever either flag says.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

public class DebugLogger implements LogSink {

    /**
     * Starts true, so Android output follows the global flag alone until setDebug(false) is
     * called.
     */
    private boolean debugEnabled = true;
    private LogSink delegate;

    public DebugLogger(LogSink delegate) {
        this.delegate = delegate;
    }

    public void setDebug(boolean debug) {
        debugEnabled = debug;
    }

    @Override
    public void i(String TAG, String message) {
        if (delegate != null) {
            delegate.i(TAG, message);
        }
        if (LOGGER.IS_OUTPUT_ANDROID_LOG && debugEnabled) {
            Log.i(TAG, message);
        }
    }

    @Override
    public void d(String TAG, String message) {
        if (delegate != null) {
            delegate.d(TAG, message);
        }
        if (LOGGER.IS_OUTPUT_ANDROID_LOG && debugEnabled) {
            Log.d(TAG, message);
        }
    }



    @Override
    public void v(String TAG, String message) {
        if (delegate != null) {
            delegate.v(TAG, message);
        }
        if (LOGGER.IS_OUTPUT_ANDROID_LOG && debugEnabled) {
            Log.v(TAG, message);
        }
    }

    @Override
    public void w(String TAG, String message) {
        if (delegate != null) {
            delegate.w(TAG, message);
        }
        if (LOGGER.IS_OUTPUT_ANDROID_LOG && debugEnabled) {
            Log.w(TAG, message);
        }
    }

    @Override
    public void e(String TAG, String message) {
        if (delegate != null) {
            delegate.e(TAG, message);
        }
        if (LOGGER.IS_OUTPUT_ANDROID_LOG && debugEnabled) {
            Log.e(TAG, message);
        }
    }

    /**
     * Replaces the delegate given to the constructor; null stops the forwarding.
     */
    @Override
    public void setDelegate(LogSink delegate) {
        this.delegate = delegate;
    }
}
