/*
 * LogSink that first forwards each call to an optional delegate and then writes the same tag and
 * message to WLog at the matching level, always under the passport category. LOGGER builds one
 * with no delegate, so there it writes to WLog alone.
 */
package com.dortefen.loginsdk.log;

import com.dortefen.wblog.WLog;

public class WLogSink implements LogSink {

    private LogSink delegate;

    public WLogSink(LogSink delegate){
        this.delegate = delegate;
    }

    @Override
    public void i(String TAG, String message) {
        if (delegate != null) {
            delegate.i(TAG, message);
        }
        WLog.i(TAG,WLog.WLOG_CATE_PASSPORT, message);
    }

    @Override
    public void d(String TAG, String message) {
        if (delegate != null) {
            delegate.d(TAG, message);
        }
        WLog.d(TAG,WLog.WLOG_CATE_PASSPORT, message);
    }

    @Override
    public void v(String TAG, String message) {
        if (delegate != null) {
            delegate.v(TAG, message);
        }
        WLog.v(TAG,WLog.WLOG_CATE_PASSPORT, message);
    }

    @Override
    public void w(String TAG, String message) {
        if (delegate != null) {
            delegate.w(TAG, message);
        }
        WLog.w(TAG,WLog.WLOG_CATE_PASSPORT, message);
    }

    @Override
    public void e(String TAG, String message) {
        if (delegate != null) {
            delegate.e(TAG, message);
        }
        WLog.e(TAG,WLog.WLOG_CATE_PASSPORT, message);
    }

    /**
     * Sinks chain this way: at every level, the delegate runs before this sink's own WLog write.
     */
    @Override
    public void setDelegate(LogSink delegate) {
        this.delegate = delegate;
    }
}
