package com.android.gmacs.downloader.oneshot;

/** Volley's header parser (charset, cache headers) under the downloader's name. */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {
}
