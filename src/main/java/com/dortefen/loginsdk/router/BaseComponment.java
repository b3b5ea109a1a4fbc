/*
 * Shared base for page components: it holds the host activity through a weak reference and a
 * handler of type T, builds an image-verify helper in onCreate, and passes argument and
 * fragment-manager lookups to the handler. onCreate must run before checkImageVerify, because the
 * helper is only created there.
 */
package com.dortefen.loginsdk.router;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dortefen.loginsdk.login.network.toolbox.LoginImageVerifyHelper;
import com.dortefen.loginsdk.model.PassportCommonBean;

import java.lang.ref.WeakReference;

public abstract class BaseComponment<T extends IBaseComponmentHandler> implements IComponment {

    /**
     * Weak, so a finished activity can be collected; getActivity then returns null.
     */
    private WeakReference<Activity> activityRef;

    protected LoginImageVerifyHelper imageVerifyHelper;

    protected T listener;

    public BaseComponment(T listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Activity activity) {
        setActivity(activity);
        imageVerifyHelper = new LoginImageVerifyHelper(new WeakReference<>(getActivity()));
    }

    protected void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected boolean activityValid() {
        return activityRef != null && activityRef.get() != null;
    }

    protected Activity getActivity() {
        return activityValid() ? activityRef.get() : null;
    }

    /**
     * Both lookups return null when no listener is set.
     */
    public Bundle getArguments() {
        return listener != null ? listener.getArguments() : null;
    }

    public FragmentManager getFragmentManager() {
        return listener != null ? listener.getFragmentManager() : null;
    }

    protected void checkImageVerify(PassportCommonBean bean) {
        imageVerifyHelper.check(bean);
    }

    @Override
    public void detach() {
        // The null check covers detach before onCreate.
        if (imageVerifyHelper != null) {
            imageVerifyHelper.detach();
        }
    }

    public void setListener(T listener) {
        this.listener = listener;
    }
}
