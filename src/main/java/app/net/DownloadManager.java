package app.net;

import com.android.gmacs.downloader.oneshot.AuthFailureError;
import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.Map;

import app.image.AvatarLoader;
import app.request.ImageRequestManager;

/**
 * The app's queue of one-shot requests: each runs on a Volley queue (HttpURLConnection on its
 * network threads) and its reply or error is delivered on the main thread.
 */
public class DownloadManager {
    private static DownloadManager instance;
    private final RequestQueue queue;

    private DownloadManager() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public <T> void add(Request<T> request) {
        queue.add(new VolleyRequest<>(request));
    }

    public <T> void enqueue(Request<T> request) {
        add(request);
    }

    public <T> void addRequest(Request<T> request) {
        add(request);
    }

    public AvatarLoader getImageLoader() {
        return ImageRequestManager.getInstance().getImageLoader();
    }

    /** Hands a request's parts to Volley and Volley's reply back to the request. */
    private static class VolleyRequest<T> extends com.android.volley.Request<T> {
        private final Request<T> request;

        VolleyRequest(final Request<T> request) {
            super(request.getMethod(), request.getUrl(), error -> request.deliverError(toError(error)));
            this.request = request;
            setShouldCache(request.shouldCache());
        }

        private static VolleyError toError(com.android.volley.VolleyError error) {
            if (error.getCause() instanceof VolleyError) {
                return (VolleyError) error.getCause();
            }
            VolleyError result = error.getMessage() != null ? new VolleyError(error.getMessage()) : new VolleyError(error);
            if (error.networkResponse != null) {
                result.networkResponse = new NetworkResponse(error.networkResponse);
            }
            return result;
        }

        @Override
        public boolean isCanceled() {
            return request.isCanceled() || super.isCanceled();
        }

        @Override
        public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            try {
                return request.getHeaders();
            } catch (AuthFailureError e) {
                throw new com.android.volley.AuthFailureError(e.getMessage());
            }
        }

        @Override
        public String getBodyContentType() {
            return request.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws com.android.volley.AuthFailureError {
            try {
                return request.getBody();
            } catch (AuthFailureError e) {
                throw new com.android.volley.AuthFailureError(e.getMessage());
            }
        }

        @Override
        protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            Response<T> parsed = request.parseNetworkResponse(new NetworkResponse(response));
            if (parsed.isSuccess()) {
                return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
            }
            return com.android.volley.Response.error(new com.android.volley.VolleyError(parsed.error));
        }

        @Override
        protected void deliverResponse(T response) {
            request.deliverResponse(response);
        }
    }
}
