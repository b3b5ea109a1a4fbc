package com.android.gmacs.downloader.oneshot;

/** A reply that could not be parsed. */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
