package com.dortefen.wmda.api;

/** Stand-in for the closed analytics SDK's log hook (see {@link WMDA}). */
public interface EventLogCallBack {
    void onEventLog(String content);

    void onEventLog(String content, Throwable throwable);
}
