/*
 * Delivers API results to a ResultCallback only while the activity or fragment that started the
 * request is still usable. The host is held weakly so a pending request does not keep it alive.
 * Before each delivery the host is checked; if it is gone, the subscription is cancelled and the
 * result is dropped. onSubscribe also tells the callback that the request has started.
 */
package app.http;

import android.app.Fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.http3.ResultCallback;

import com.rentafen.android.decorate.common.http.BaseResult;
import com.rentafen.android.decorate.common.http.ErrorInfo;

import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;

public class LifecycleSubscriber<T extends BaseResult>
    extends AuthorizedSubscriber<T> {
    public ResultCallback<T> callback;
    public WeakReference<FragmentActivity> activityRef;
    public WeakReference<Fragment> fragmentRef;

    public LifecycleSubscriber(@NonNull FragmentActivity activity,
                               ResultCallback callback) {
        // Each constructor sets only one of the two references, and isHostAlive checks whichever
        // one is set.
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    public LifecycleSubscriber(@NonNull Fragment fragment,
                               ResultCallback callback) {
        fragmentRef = new WeakReference<>(fragment);
        this.callback = callback;
    }

    @Override
    public void showError(@NonNull ErrorInfo errorInfo) {
        if (!isHostAlive()) {
            return;
        }

        if (callback == null) {
            return;
        }
        callback.onError(errorInfo);
    }

    @Override
    public void onSuccess(@NonNull T data) {
        if (!isHostAlive()) {
            return;
        }

        if (callback == null) {
            return;
        }
        callback.onSuccess(data);
    }

    public final boolean isActivityAlive() {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            cancel();
            return false;
        }

        // An activity that is finishing, or whose fragment manager is destroyed, counts as dead
        // even while it is still referenced.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isDestroyed()) {
            cancel();
            return false;
        }

        return true;
    }

    public final boolean isFragmentAlive() {
        Fragment fragment = fragmentRef.get();

        if (fragment == null) {
            cancel();
            return false;
        }

        // A fragment with no activity, or one that is not added, is treated as gone.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            cancel();
            return false;
        }

        return true;
    }

    public final boolean isHostAlive() {
        if (fragmentRef != null) {
            return isFragmentAlive();
        } else if (activityRef != null) {
            return isActivityAlive();
        }
        // With neither reference set there is no host, so results are dropped.
        return false;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (callback == null) {
            return;
        }
        // Runs when the subscription is made, before any result or error arrives.
        callback.onStart();
    }
}
