package com.dortefen.android.wrtckit.api;

/**
 * Asks the app for the phone id (wPid) of a free or mixed call.
 */
public interface PidRequestProvider {

    interface GetPidListener {
        void onGetPid(int errorCode, String errorMessage, String requestPid, String wPid);
    }

    void onRequestPid(String pid, GetPidListener listener);
}
