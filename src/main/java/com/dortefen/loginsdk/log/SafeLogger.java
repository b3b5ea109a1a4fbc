/*
 * ILogger wrapper that passes each call to the wrapped logger and catches any Throwable it throws.
 * This includes the NullPointerException raised when the wrapped logger is null. The failure is
 * reported to Android's error log under the tag "Log" instead of reaching the caller.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

public class SafeLogger implements ILogger {

    private ILogger logger;

    public SafeLogger(ILogger logger){
        this.logger = logger;
    }

    @Override
    public void setTag(String TAG) {
        try {
            logger.setTag(TAG);
        }catch (Throwable t){
            Log.e("Log","custom log failed",t);
        }
    }

    @Override
    public void log(String message) {
        try {
            logger.log(message);
        } catch (Throwable t) {
            Log.e("Log", "custom log failed", t);
        }
    }

    @Override
    public void log(String message, Throwable e) {
        try {
            logger.log(message, e);
        } catch (Throwable t) {
            Log.e("Log", "custom log failed", t);
        }
    }
}
