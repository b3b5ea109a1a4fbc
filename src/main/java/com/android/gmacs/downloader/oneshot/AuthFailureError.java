package com.android.gmacs.downloader.oneshot;

/** A request's headers or body could not be made for want of credentials. */
public class AuthFailureError extends VolleyError {
    public AuthFailureError(String message) {
        super(message);
    }
}
