/*
 * Maintains one process-wide Lifecycle that follows all activities together: it reaches ON_START
 * when the first activity starts and ON_RESUME when the first one resumes, then ON_PAUSE and
 * ON_STOP when the resumed and started counts drop back to zero. init must be called with the
 * Application; it dispatches ON_CREATE and registers activity callbacks. On Q and later, the
 * post-started and post-resumed callbacks raise the counts. Below Q, a headless ReportFragment
 * added to each activity forwards its onStart and onResume through stateListener instead. Pauses
 * and stops lower the counts on every level, and the fragment also reports its own events to
 * WmdaAgent.
 */
package com.dortefen.house.unify;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dortefen.wmda.autobury.WmdaAgent;

public class AppLifecycleOwner implements LifecycleOwner {

    /**
     * Single shared instance; the constructor is private, so the counters and the registry all
     * belong to this object.
     */
    public final static AppLifecycleOwner INSTANCE = new AppLifecycleOwner();

    @NonNull
    public static LifecycleOwner getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.attachToApplication(application);
    }

    /**
     * Number of activities currently started. Example: A starts (1, ON_START), B starts (2), A
     * stops (1), B stops (0, ON_STOP).
     */
    public int startCount = 0;
    public int resumeCount = 0;

    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    /**
     * Receives events from ReportFragment below Q; onCreate does nothing because ON_CREATE is sent
     * once, in attachToApplication.
     */
    public StateListener stateListener = new StateListener() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onResume() {
            incrementResumed();
        }

        @Override
        public void onStart() {
            incrementStarted();
        }
    };

    /**
     * ON_PAUSE fires only when the count reaches exactly zero, so pausing one of several resumed
     * activities leaves the app lifecycle resumed.
     */
    public void decrementResumed() {
        resumeCount--;
        if (resumeCount == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    public void incrementResumed() {
        resumeCount++;
        if (resumeCount == 1) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    public void incrementStarted() {
        startCount++;
        if (startCount == 1) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    public void decrementStarted() {
        startCount--;
        if (startCount == 0) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }


    private AppLifecycleOwner() {
    }

    /**
     * Each call registers another callback set, and each set adjusts the counts again, so this
     * runs once through init.
     */
    public void attachToApplication(Application app) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        app.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // Below Q the post-start and post-resume callbacks are not dispatched, so a
                // ReportFragment attached to the activity forwards those events.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    ReportFragment.getOrAdd(activity).setListener(stateListener);
                }
            }

            @Override
            public void onActivityPostStarted(@NonNull Activity activity) {
                // This guard leaves the fragment path as the only source of start counts below Q,
                // so no start is counted twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    return;
                }
                incrementStarted();
            }

            @Override
            public void onActivityPostResumed(@NonNull Activity activity) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    return;
                }
                incrementResumed();
            }

            // Pauses and stops are counted on every level and balance the increments from either
            // path.
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                decrementResumed();
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                decrementStarted();
            }
        });

    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    public static class ReportFragment extends Fragment {
        public static final String REPORT_FRAGMENT_TAG =
                "com.dortefen.house.unify.AppLifecycleOwner.report_fragment_tag";

        /**
         * The tag lookup keeps at most one fragment per activity. executePendingTransactions
         * applies the commit immediately, so a later lookup for the same activity finds this
         * fragment instead of adding a second one.
         */
        public static ReportFragment getOrAdd(Activity activity) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            ReportFragment fragment = (ReportFragment) fragmentManager.findFragmentByTag(
                    REPORT_FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new ReportFragment();
                fragmentManager.beginTransaction().add(fragment, REPORT_FRAGMENT_TAG).commit();
                fragmentManager.executePendingTransactions();
            }
            return fragment;
        }

        public void setListener(StateListener listener) {
            this.listener = listener;
        }


        /**
         * While null, lifecycle events are reported only to WmdaAgent and do not change the
         * app-wide counts.
         */
        public StateListener listener = null;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (listener != null) {
                listener.onCreate();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onResume() {
            // Each override reports to WmdaAgent before calling super.
            WmdaAgent.onFragmentResumed(this);
            super.onResume();
            if (listener != null) {
                listener.onResume();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            WmdaAgent.onFragmentCreated(this);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            WmdaAgent.onFragmentHiddenChanged(this,hidden);
            super.onHiddenChanged(hidden);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            WmdaAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
            super.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onPause() {
            WmdaAgent.onFragmentPaused(this);
            super.onPause();
        }

        @Override
        public void onDestroy() {
            WmdaAgent.onFragmentDestroy(this);
            super.onDestroy();
        }
    }

    /**
     * Events forwarded by ReportFragment; onCreate comes from the fragment's onActivityCreated.
     */
    public interface StateListener {
        void onCreate();

        void onStart();

        void onResume();
    }

}
