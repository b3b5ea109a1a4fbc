/*
 * Collects everything one HTTP call needs through chainable setters: the URL, ordered maps of
 * parameters, common parameters, extra parameters and headers, an optional upload file, a parser
 * and callback typed by the result R, and flags for signing, caching, encryption, retry and global
 * handling. Nothing is validated or sent here. A subclass reads the collected state through the
 * getters or public fields and either turns it into a WuBaRequest in createRequest, reached
 * through build, or performs the call in execute and returns a ResponseInfo.
 */
package app.passport;

import com.dortefen.loginsdk.network.WuBaRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * R is the parsed result type; the parser, the callback and the built WuBaRequest all share it, so
 * one builder instance serves one kind of result.
 */
public abstract class HttpRequestBuilder<R> {

    public String url;
    /**
     * LinkedHashMap keeps insertion order; putting a key again overwrites its value but leaves it
     * in its first position.
     */
    public Map<String, String> params = new LinkedHashMap<>();
    public Map<String, String> headers = new LinkedHashMap<>();
    public Map<String, String> commonParams = new LinkedHashMap<>();
    /**
     * Stays null until addExtraParam or setUrlParams runs, so getExtraParams can return null and
     * readers must check for it.
     */
    public Map<String, String> extraParams = null;
    public StringParser<R> parser;
    public ResultCallback<R> callback;
    public String fileName;
    public File file;
    /**
     * Defaults: retry on, signing on, caching off, encryption off; each setter changes only its
     * own flag.
     */
    public boolean autoRetry = true;

    public boolean cacheRequired = false;
    public boolean signRequired = true;
    public boolean encryptRequired = false;


    /**
     * Only the URL is required up front; every other field keeps its default until a setter
     * changes it.
     */
    public HttpRequestBuilder(String url) {
        setUrl(url);
    }

    public boolean isSignRequired() {
        return signRequired;
    }

    public boolean isCacheRequired() {
        return cacheRequired;
    }

    public boolean isEncryptRequired() {
        return encryptRequired;
    }

    public HttpRequestBuilder<R> setCallback(ResultCallback<R> callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequestBuilder<R> setParser(StringParser<R> parser) {
        this.parser = parser;
        return this;
    }

    public HttpRequestBuilder<R> setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestBuilder<R> setFile(String fileName, File file) {
        this.fileName = fileName;
        this.file = file;
        return this;
    }

    public HttpRequestBuilder<R> addCommonParam(String key, String value) {
        this.commonParams.put(key, value);
        return this;
    }

    public HttpRequestBuilder<R> addCommonParams(Map<String, String> params) {
        // A null or empty map is ignored, and existing common parameters are kept; matching keys
        // take the new values.
        if (params != null && params.size() > 0) {
            this.commonParams.putAll(params);
        }
        return this;
    }

    public HttpRequestBuilder<R> setEncryptRequired(boolean encryptRequired) {
        this.encryptRequired = encryptRequired;
        return this;
    }

    public HttpRequestBuilder<R> addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequestBuilder<R> addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    public HttpRequestBuilder<R> setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public Map<String, String> getCommonParams() {
        // The maps are public fields, so a caller may have set one to null; this getter and the
        // getters for params and headers recreate an empty map instead of returning null.
        // getExtraParams does not do this.
        if (commonParams == null) {
            commonParams = new LinkedHashMap<>();
        }
        return commonParams;
    }

    public ResultCallback<R> getCallback() {
        return callback;
    }

    /**
     * Creates the map on first use, so a builder that never adds an extra parameter keeps
     * extraParams null.
     */
    public HttpRequestBuilder<R> addExtraParam(String key, String value) {
        if (extraParams == null) {
            extraParams = new LinkedHashMap<>();
        }
        extraParams.put(key, value);
        return this;
    }

    public HttpRequestBuilder<R> addParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public HttpRequestBuilder<R> setSignRequired(boolean signRequired) {
        this.signRequired = signRequired;
        return this;
    }

    public HttpRequestBuilder<R> addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public HttpRequestBuilder<R> setCacheRequired(boolean cacheRequired) {
        this.cacheRequired = cacheRequired;
        return this;
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getHeaders() {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        return headers;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public StringParser<R> getParser() {
        return parser;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        return params;
    }

    public boolean isAutoRetry() {
        return autoRetry;
    }

    /**
     * A silent request keeps the global handling of its answer from its caller; a request with
     * global handling off is answered without it.
     */
    public boolean silent = false;
    /**
     * Defaults to true; neither this flag nor silent has a setter, so they are set through the
     * public fields.
     */
    public boolean globalHandleEnabled = true;

    public boolean isSilent() {
        return silent;
    }

    public boolean isGlobalHandleEnabled() {
        return globalHandleEnabled;
    }

    /**
     * Merges into params rather than replacing them: entries added before stay, and only keys
     * repeated in the body are overwritten.
     */
    public HttpRequestBuilder<R> setBody(Map<String, String> body) {
        return addParams(body);
    }

    /**
     * Copies each entry through addExtraParam, so URL parameters end up in extraParams, not in
     * params; a null map changes nothing.
     */
    public HttpRequestBuilder<R> setUrlParams(Map<String, String> urlParams) {
        if (urlParams != null) {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                addExtraParam(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /**
     * Adds nothing of its own; what the request holds is decided entirely by the subclass's
     * createRequest.
     */
    public WuBaRequest<R> build() {
        return createRequest();
    }

    public abstract WuBaRequest<R> createRequest();

    /**
     * The alternative to build: the subclass performs the call itself and reports status, message,
     * body and headers in a ResponseInfo, with any failure thrown as an exception.
     */
    public abstract ResponseInfo execute() throws Exception;
}
