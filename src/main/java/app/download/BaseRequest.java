/*
 * Carries the shared state of an HTTP request: URL, id, method, charset, header, timeout, query
 * parameters and the task that runs it. Each instance takes a serial number from one shared
 * counter when it is built. Two requests count as equal when their URLs match.
 */
package app.download;

import android.text.TextUtils;

import com.android.gmacs.downloader.resumable.HttpRequestHeader;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class of a request
 */
public class BaseRequest {
    /**
     * Shared by every instance and bumped by nextSerialNumber, so the first request built gets 1
     * and each later one gets the next number.
     */
    public static AtomicInteger requestCount = new AtomicInteger(0);
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public String charset = "UTF-8";
    public int serialNumber = 0;
    public String url;
    public String requestId;
    public String method = METHOD_GET;
    public HttpRequestHeader header = null;
    public int timeoutMillis = 5000;
    public boolean followRedirects = true;

    public Map<String, String> params = new HashMap<>();
    public HttpConnectionTask task;

    /**
     * A null or empty url throws IllegalArgumentException. A null or empty requestId is replaced
     * by a random UUID with its dashes removed, which is 32 hex characters.
     */
    public BaseRequest(String url, String requestId) {
        // this() runs before the url check, so a rejected url still uses up a serial number from
        // the shared counter.
        this();
        if (url == null || url.length() <= 0) {
            throw new IllegalArgumentException("please give the appropriate parameters");
        }
        this.url = url;
        if (requestId != null && requestId.length() > 0) {
            this.requestId = requestId;
        } else {
            this.requestId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * Same url check as the two-argument constructor, but the id is always generated.
     */
    public BaseRequest(String url) {
        this();
        if (url == null || url.length() <= 0) {
            throw new IllegalArgumentException("please give the appropriate parameters");
        }
        this.url = url;
        this.requestId = UUID.randomUUID().toString().replace("-", "");
    }

    public BaseRequest() {
        serialNumber = nextSerialNumber();
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public HttpRequestHeader getHeader() {
        return header;
    }

    public void setHeader(HttpRequestHeader header) {
        this.header = header;
    }

    /**
     * incrementAndGet is atomic, so requests built at the same time on different threads never
     * share a number. The method is public, so any outside call also uses up a number.
     */
    public int nextSerialNumber() {
        return requestCount.incrementAndGet();
    }

    public HttpConnectionTask getTask() {
        return task;
    }

    public void setTask(HttpConnectionTask task) {
        this.task = task;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only url is compared, so requests that differ in id, method or params are still equal;
     * hashCode uses the same rule, and both matter wherever requests sit in hashed collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof BaseRequest) {
            BaseRequest other = (BaseRequest) o;
            return this.url != null ? url.equals(other.url) : other.url == null;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }

    /**
     * A null or empty key or value is dropped without notice, and a repeated key overwrites the
     * earlier value. The live map is returned.
     */
    public Map<String, String> addParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
        return params;
    }

    /**
     * Builds a URL-encoded query with charset, in HashMap iteration order, which is unspecified.
     * Example: {"q": "a b"} with UTF-8 gives "q=a+b". Returns null when there are no params or
     * when encoding throws, for example on an unsupported charset.
     */
    public String buildQuery() {
        if (params.size() > 0) {
            try {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    builder.append(URLEncoder.encode(key, charset))
                            .append('=').append(URLEncoder.encode(value, charset))
                            .append('&');
                }
                // Drops the trailing '&' that the loop leaves after the last pair.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
