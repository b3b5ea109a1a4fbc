package com.android.gmacs.downloader.oneshot;

/** A failed one-shot request (download or image load). */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
