/*
 * Sends a POST (method code 1) whose body is a caller-supplied string encoded as UTF-8 and
 * labelled as form-urlencoded, and attaches a preferred file through setFile. Responses are never
 * cached. Each request asks for gzip or deflate encoding, and reply bytes become a String that
 * deliverResponse passes to the listener.
 */
package com.android.gmacs.downloader.oneshot.c;

import android.text.TextUtils;

import com.android.gmacs.downloader.oneshot.AuthFailureError;
import com.android.gmacs.downloader.oneshot.HttpHeaderParser;
import com.android.gmacs.downloader.oneshot.NetworkResponse;
import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装一个post请求，请求body为文本
 */
public class TextPostRequest extends Request {

    private static final String CONTENT_TYPE =
            String.format("application/x-www-form-urlencoded; charset=%s",
                    "utf-8");

    private Response.Listener<String> listener;
    private String body;

    @Override
    protected void deliverResponse(Object t) {
        notifySuccess((String) t);
    }

    /**
     * The method is fixed by the literal 1 passed to the base constructor, so callers choose only
     * URL, body, file and listener.
     */
    public TextPostRequest(String url, String body, File preferFile, StringResponseListener listener) {
        super(1, url, listener);
        this.listener = listener;
        this.body = body;
        setFile(preferFile);
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    protected void notifySuccess(String t) {
        if (listener != null) {
            listener.onResponse(t);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        // Decodes with the platform default charset and ignores any charset in the response
        // headers, unlike FormRequest.
        parsed = new String(response.data);
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public byte[] getBody() {


        try {
            // A null or empty body sends no payload (null) instead of an empty array.
            return TextUtils.isEmpty(body) ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // A new map is built on each call, so changes a caller makes to the result do not carry
        // over.
        Map<String,String> headers = new HashMap<>();
        headers.put("Accept-Encoding","gzip, deflate");
        return headers;
    }

    @Override
    protected Response<String> parseResponseString(String message) {
        return null;
    }

    @Override
    protected String getParamsEncoding() {
        return "utf-8";
    }
}
