package com.android.gmacs.downloader.oneshot;

/** Volley's log under the downloader's name. */
public class VolleyLog extends com.android.volley.VolleyLog {
}
