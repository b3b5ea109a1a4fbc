package com.android.gmacs.downloader.oneshot;

import java.util.Collections;
import java.util.Map;

import app.net.NetworkResponse;

/**
 * A one-shot HTTP request: its method, url, headers and body, how its reply is parsed and to whom
 * it is delivered. {@link app.net.DownloadManager} runs it on a Volley queue.
 */
public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private boolean shouldCache = true;
    private volatile boolean canceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return shouldCache;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public abstract Response<T> parseResponse(String response);

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
