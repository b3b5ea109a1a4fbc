/*
 * Adapts request callbacks to two abstract hooks: a String response goes to onSuccess, and an
 * error is reduced to its message before reaching onFailure.
 */
package app.request;

import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;

public abstract class TextResponseListener implements Response.Listener<String>, Response.ErrorListener {
    @Override
    public void onResponse(String object) {
        onSuccess(object);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        onFailure(error.getMessage());
    }

    public abstract void onSuccess(String string);

    public abstract void onFailure(String error);
}
