/*
 * Adapts untyped response and error callbacks into string callbacks. A successful response is cast
 * to String and routed through dispatchSuccess to onSuccess. An error is reduced to its message
 * for onError.
 */
package com.android.gmacs.downloader.oneshot.c;

import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;

public abstract class StringResponseListener implements Response.ErrorListener, Response.Listener {
    public StringResponseListener() {
    }

    public void onErrorResponse(VolleyError error) {
        this.onError(error.getMessage());
    }

    public void onResponse(Object response) {
        this.dispatchSuccess((String)response);
    }

    public void dispatchSuccess(String response) {
        this.onSuccess(response);
    }

    public abstract void onSuccess(String response);

    public abstract void onError(String message);

}
