/*
 * Builds a non-caching HTTP request whose body is a caller-supplied string, a URL-encoded form
 * built from a map, or a JSON object's text. The Content-Type is fixed in the constructor to match
 * the body. getBody and getBodyContentType supply the payload and its type. parseNetworkResponse
 * decodes the reply bytes into a String, and deliverResponse passes that String to the listener.
 * Pairs added through addParam are returned by getHeaders.
 */
package com.android.gmacs.downloader.oneshot.c;

import android.text.TextUtils;

import com.android.gmacs.downloader.oneshot.AuthFailureError;
import com.android.gmacs.downloader.oneshot.HttpHeaderParser;
import com.android.gmacs.downloader.oneshot.NetworkResponse;
import com.android.gmacs.downloader.oneshot.ParseError;
import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 可序列化为form表单的规范请求
 */
public class FormRequest extends Request {

    /**
     * Shared by the string and map constructors; the JSON constructor sets its own type instead.
     */
    private static final String CONTENT_TYPE =
            String.format("application/x-www-form-urlencoded; charset=%s",
                    "utf-8");

    private String body;
    private Response.Listener<String> listener;
    /**
     * Filled only by addParam and handed out as-is by getHeaders, so later addParam calls also
     * change a map already returned.
     */
    private Map<String,String> params = new HashMap<>();


    /**
     * Final and set once in every constructor, so the type cannot drift from the body chosen at
     * construction.
     */
    private final String contentType;

    /**
     * The cast holds because parseNetworkResponse only produces String results.
     */
    @Override
    protected void deliverResponse(Object t) {
        notifySuccess((String) t);
    }

    /**
     * The body is used exactly as given, so the caller must supply text already encoded to match
     * the form Content-Type.
     */
    public FormRequest(int method, String url, String body, StringResponseListener listener) {
        super(method, url, listener);
        this.listener = listener;
        this.body = body;
        setShouldCache(false);
        contentType = CONTENT_TYPE;
    }

    /**
     * The map becomes key=value pairs joined by '&', with both sides URL-encoded as UTF-8. For
     * example, {"a":"b c"} gives "a=b+c". HashMap gives no fixed order, so pair order in the body
     * can vary.
     */
    public FormRequest(int method, String url, HashMap<String, String> param,
                       StringResponseListener listener) {
        super(method,url,listener);
        this.listener = listener;
        // A null or empty map leaves body null, which makes getBody return null.
        if (param != null && param.size() > 0) {
            try {
                StringBuilder graph = new StringBuilder();
                for (Map.Entry<String,String> entry : param.entrySet()) {
                    graph.append(URLEncoder.encode(entry.getKey(),"utf-8"));
                    graph.append('=');
                    // A null key or value throws inside encode; the catch then rethrows it to the caller.
                    graph.append(URLEncoder.encode(entry.getValue(),"utf-8"));
                    graph.append('&');
                }
                // Drops the '&' added after the last pair. For example, "a=1&b=2&" becomes
                // "a=1&b=2".
                if (graph.length() > 0) {
                    graph.deleteCharAt(graph.length() - 1);
                }
                body = graph.toString();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        setShouldCache(false);
        contentType = CONTENT_TYPE;
    }

    /**
     * A null JSON object leaves body null, but the JSON Content-Type is still set.
     */
    public FormRequest(int method, String url, JSONObject json,
                       StringResponseListener listener) {
        super(method, url, listener);
        this.listener = listener;
        if (json != null) {
            this.body = json.toString();
        }
        setShouldCache(false);
        contentType = String.format("application/json; charset=%s",
                "utf-8");
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    protected void notifySuccess(String t) {
        if (listener != null) {
            listener.onResponse(t);
        }
    }

    /**
     * Uses the charset named in the response headers, falling back to UTF-8 when none is given; an
     * unknown charset name becomes a ParseError result instead of an exception.
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    /**
     * A null or empty body yields null rather than an empty array.
     */
    @Override
    public byte[] getBody() {
        try {
            return TextUtils.isEmpty(body) ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, "utf-8");
            return null;
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    public Request<String> addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return params;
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
