package com.dortefen.loginsdk.external;

/**
 * A host's logger for the SDK's log lines.
 */
public interface ILogger {

    void setTag(String tag);

    void log(String message);

    void log(String message, Throwable e);
}
