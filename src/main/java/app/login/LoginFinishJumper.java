/*
 * Ends a login screen after login. It resets the loading view, optionally opens another activity
 * in the same package named by a request parameter, handing it the login result bean, and then
 * finishes the current activity.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.ref.WeakReference;

@Deprecated
public class LoginFinishJumper {

    /**
     * Held weakly so this object does not keep a destroyed activity alive; if the activity has
     * been collected, jumpAndFinish does nothing at all, not even resetting the loading view.
     */
    public WeakReference<Activity> activityRef;

    public RequestLoadingView loadingView;
    public Request request;
    public LoginSDKBean loginBean;


    public LoginFinishJumper(Activity activity, RequestLoadingView loadingView, Request request, LoginSDKBean responseBean) {
        activityRef = new WeakReference<>(activity);
        this.loadingView = loadingView;
        this.request = request;
        this.loginBean = responseBean;
    }

    /**
     * request and its params must be non-null whenever the activity is still alive, because the
     * jump target is read from them before any check.
     */
    public void jumpAndFinish() {

        if (activityRef.get() != null) {
            final Activity activity = activityRef.get();

            LOGGER.log("dismiss ui components");
            if (loadingView != null) {
                loadingView.stateToNormal();
            }

            String finishJumpProtocol = request.getParams().getString("com.dortefen:loginsdk:login_finish_jump");
            LOGGER.log("finishJumpProtocol:" + finishJumpProtocol);

            if (!TextUtils.isEmpty(finishJumpProtocol)) {
                try {
                    Intent targetIntent = new Intent();
                    targetIntent.setClassName(activity.getPackageName(), finishJumpProtocol);
                    targetIntent.putExtra("com.dortefen:loginsdk:login_finish_jump", loginBean);
                    activity.startActivity(targetIntent);
                    LOGGER.log("login success jump:" + finishJumpProtocol);
                } catch (Exception e) {
                    LOGGER.log("login success jump with exception", e);
                }
            }

            activity.finish();
        }
    }

}
