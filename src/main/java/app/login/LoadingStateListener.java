/*
 * Lets an implementer switch the given loading views between the normal, loading and error states,
 * with an optional message.
 */
package app.login;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

public interface LoadingStateListener {

    int STATE_NORMAL = 0;
    int STATE_LOADING = 1;
    int STATE_ERROR = 2;

    void setLoadingState(int state, String msg, RequestLoadingView... loadingViews);
}
