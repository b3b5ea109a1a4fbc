/*
 * Builds a request whose reply comes back as a String and whose outgoing body is fixed at
 * construction: a raw form string, a URL-encoded map, or a JSON object's text. Each constructor
 * resolves the URL through HttpManager, keeps the listener for delivery, turns caching off and
 * sets the content type that getBodyContentType reports. getBody turns the stored body into utf-8
 * bytes. parseNetworkResponse decodes the reply text, and deliverResponse then passes it to the
 * listener.
 */
package app.request;

import android.text.TextUtils;

import com.android.gmacs.downloader.oneshot.AuthFailureError;
import com.android.gmacs.downloader.oneshot.HttpHeaderParser;
import com.android.gmacs.downloader.oneshot.ParseError;
import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.http3.HttpManager;
import app.net.NetworkResponse;

import org.json.JSONObject;

public class FormRequest extends Request<String> {

    public static final String CHARSET = "utf-8";
    /**
     * Resolves to "application/x-www-form-urlencoded; charset=utf-8"; the JSON constructor builds
     * its own content type instead.
     */
    public static final String FORM_CONTENT_TYPE = String.format("application/x-www-form-urlencoded; charset=%s", CHARSET);
    public final String contentType;
    public Response.Listener<String> listener;

    /**
     * Filled only through addParam and returned by getParams; the bytes sent by getBody come from
     * body, which the constructors set, not from this map.
     */
    public Map<String, String> params = new HashMap<>();
    public String body;

    /**
     * The given string becomes the body as is, with no encoding, and is labelled as form data.
     */
    public FormRequest(int method, String url, String formBodyString,
                       TextResponseListener listener) {
        super(method, HttpManager.resolveUrl(url), listener);
        this.listener = listener;
        this.body = formBodyString;
        // 防止缓存
        setShouldCache(false);
        contentType = FORM_CONTENT_TYPE;
    }


    // Encodes the map as a URL-encoded form body
    public FormRequest(int method, String url, HashMap<String, String> formParams,
                       TextResponseListener listener) {
        super(method, HttpManager.resolveUrl(url), listener);
        this.listener = listener;
        // A null or empty map leaves body null, so getBody then returns null.
        if (formParams != null && formParams.size() > 0) {
            try {
                // Each pair is URL-encoded as key=value followed by '&'; for {"q":"a b"} this
                // gives "q=a+b&", trimmed below to "q=a+b". Pair order follows HashMap iteration
                // and is not fixed.
                StringBuilder encodedParams = new StringBuilder();
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), CHARSET));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), CHARSET));
                    encodedParams.append('&');
                }
                if (encodedParams.length() > 0) {
                    // Drops the trailing '&' left by the last pair.
                    encodedParams.deleteCharAt(encodedParams.length() - 1);
                }
                body = encodedParams.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 防止缓存
        setShouldCache(false);
        contentType = FORM_CONTENT_TYPE;
    }

    /**
     * Sends the object's toString() text as the body, with a JSON content type in place of the
     * form type.
     */
    public FormRequest(int method, String url, JSONObject formParams,
                       TextResponseListener listener) {
        super(method, HttpManager.resolveUrl(url), listener);
        this.listener = listener;
        if (formParams != null) {
            body = formParams.toString();
        }
        // 防止缓存
        setShouldCache(false);
        contentType = String.format("application/json; charset=%s", CHARSET);
    }

    @Override
    public Response<String> parseResponse(String response) {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in the response headers, or utf-8 when none is given;
            // an unknown charset name lands in the catch and becomes a ParseError.
            String parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(String response) {
        // A null listener silently drops the response.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public Request<String> addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null or empty body yields null rather than an empty array.
            return TextUtils.isEmpty(body) ? null : body.getBytes(CHARSET);
        } catch (UnsupportedEncodingException uee) {
            com.android.gmacs.downloader.oneshot.VolleyLog.e("Unsupported Encoding while trying to get the bytes of %s using %s",
                    body, CHARSET);
            return null;
        }
    }

    @Override
    public String getParamsEncoding() {
        return CHARSET;
    }
}
