package com.android.gmacs.downloader.oneshot;

import app.net.NetworkResponse;

/** A failed one-shot request (download or image load). */
public class VolleyError extends Exception {
    /** The server's reply when the request failed on an HTTP status, else null. */
    public NetworkResponse networkResponse;

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
