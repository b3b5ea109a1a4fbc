/*
 * Tracks whether the app's main process is in the foreground and which activity is currently
 * resumed. Process-wide resume and pause events from ProcessLifecycleOwner flip the foreground
 * flag, while per-activity callbacks store or clear a weak reference to the resumed activity. Both
 * are registered in the object's initializer, so nothing is tracked until AppLifecycle is first
 * accessed.
 */
package com.rentafen.android.decorate.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.dortefen.wblog.WLog
import app.core.android.common.base.AppHolder
import java.lang.ref.WeakReference

object AppLifecycle : LifecycleObserver {

    private var isForeground = false

    /**
     * Held weakly so this singleton does not keep a finished activity alive; get() yields null
     * once the activity has been collected.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private val activityCallbacks = ActivityCallbacks()

    fun setCurrentActivity(activity: WeakReference<Activity>?) {
        currentActivity = activity
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onAppBackground() {
        WLog.i(TAG, "onAppBackground")
        isForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onAppForeground() {
        WLog.i(TAG, "onAppForeground")
        isForeground = true
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity?.get()
    }

    fun isForeground(): Boolean {
        return isForeground
    }

    private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityPaused(activity: Activity) {
            // Cleared on every pause, so while one activity hands over to the next,
            // getCurrentActivity returns null until the next one resumes.
            setCurrentActivity(null)
        }

        override fun onActivityResumed(activity: Activity) {
            setCurrentActivity(WeakReference(activity))
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
    }

    const val TAG = "AppLifecycle"

    init {
        // Outside the main process neither observer is registered, so isForeground stays false and
        // getCurrentActivity keeps returning null.
        if (AppHolder.application().isMainProcess()) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycle)
            AppHolder.application().registerActivityLifecycleCallbacks(activityCallbacks)
        }
    }
}
