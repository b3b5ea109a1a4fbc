/*
 * Five level methods taking a tag and message, plus setDelegate for chaining another sink.
 */
package com.dortefen.loginsdk.log;

public interface LogSink {
    void i(String TAG, String message);

    void d(String TAG, String message);

    void v(String TAG, String message);

    void w(String TAG, String message);

    void e(String TAG, String message);

    void setDelegate(LogSink delegate);
}
