package com.dortefen.loginsdk.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.passport.GlobalResponseHandler;
import app.passport.HttpRequestBuilder;
import app.passport.ResponseInfo;
import app.passport.ResultCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One passport call built by a PostRequest or GetRequest: common and plain parameters go in the
 * form body of a POST (or the query of a GET), extra parameters always in the query. execute()
 * sends it on OkHttp's threads, parses the body with the builder's parser and answers the
 * builder's callback on the main thread. The cookies a passport sets (its session) go back to it
 * with the later calls, for the process, as a browser keeps them.
 */
public class WuBaRequest<T> {

    private static final Map<String, List<Cookie>> COOKIES = new ConcurrentHashMap<>();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> kept = new ArrayList<>(loadForRequest(url));
            for (Cookie cookie : cookies) {
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).name().equals(cookie.name())) {
                        kept.remove(i);
                    }
                }
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    kept.add(cookie);
                }
            }
            COOKIES.put(url.host(), kept);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> kept = COOKIES.get(url.host());
            return kept != null ? kept : new ArrayList<Cookie>();
        }
    }).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequestBuilder<T> build;
    private final boolean post;
    private volatile Call call;
    private volatile boolean canceled;

    WuBaRequest(HttpRequestBuilder<T> build, boolean post) {
        this.build = build;
        this.post = post;
    }

    public HttpRequestBuilder<T> getBuild() {
        return build;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public WuBaRequest<T> send() {
        return execute();
    }

    public WuBaRequest<T> exec() {
        return execute();
    }

    public WuBaRequest<T> execute() {
        call = CLIENT.newCall(toRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(build.getParser() != null ? build.getParser().parse(body) : null, null);
                } catch (Exception e) {
                    deliver(null, e);
                } finally {
                    response.close();
                }
            }
        });
        return this;
    }

    public void cancel() {
        canceled = true;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * An answer goes to the passport's global handling first (GlobalResponseHandler: the pages a
     * code or action asks for); one that it took over reaches the callback later, from there.
     */
    private void deliver(final T result, final Exception error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error == null && !canceled && GlobalResponseHandler.handleResponse(WuBaRequest.this, result)) {
                    return;
                }
                deliverResult(result, error);
            }
        });
    }

    /** Answers the callback, on the calling (main) thread. */
    public void deliverResult(T result, Exception error) {
        ResultCallback<T> callback = build.getCallback();
        if (callback == null) {
            return;
        }
        if (canceled) {
            callback.onCancel();
        } else if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(result);
        }
    }

    public void deliverResponse(T result, Exception error) {
        deliverResult(result, error);
    }

    /** Sends the request on the calling thread. */
    ResponseInfo call() throws IOException {
        ResponseInfo info = new ResponseInfo();
        try (Response response = CLIENT.newCall(toRequest()).execute()) {
            info.code = response.code();
            info.message = response.message();
            info.headers = response.headers();
            info.body = response.body() != null ? response.body().string() : null;
        }
        return info;
    }

    private Request toRequest() {
        Map<String, String> params = new LinkedHashMap<>(build.getCommonParams());
        params.putAll(build.getParams());
        HttpUrl.Builder url = HttpUrl.get(build.getUrl()).newBuilder();
        if (build.getExtraParams() != null) {
            for (Map.Entry<String, String> e : build.getExtraParams().entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> e : build.getHeaders().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                request.header(e.getKey(), e.getValue());
            }
        }
        if (!post) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return request.url(url.build()).get().build();
        }
        RequestBody body;
        if (build.getFile() != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            multipart.addFormDataPart(build.getFileName(), build.getFile().getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), build.getFile()));
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        }
        return request.url(url.build()).post(body).build();
    }

    public static class PostRequest<T> extends HttpRequestBuilder<T> {
        public PostRequest(String url) {
            super(url);
        }

        @Override
        public WuBaRequest<T> createRequest() {
            return new WuBaRequest<>(this, true);
        }

        @Override
        public ResponseInfo execute() throws Exception {
            return createRequest().call();
        }
    }

    public static class GetRequest<T> extends HttpRequestBuilder<T> {
        public GetRequest(String url) {
            super(url);
        }

        @Override
        public WuBaRequest<T> createRequest() {
            return new WuBaRequest<>(this, false);
        }

        @Override
        public ResponseInfo execute() throws Exception {
            return createRequest().call();
        }
    }
}
