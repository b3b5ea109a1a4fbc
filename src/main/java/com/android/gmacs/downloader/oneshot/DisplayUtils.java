package com.android.gmacs.downloader.oneshot;

/** The callbacks of a file download: the local path on success, the error on failure. */
public class DisplayUtils {

    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    public interface ErrorCallback {
        void onError(VolleyError error);
    }
}
