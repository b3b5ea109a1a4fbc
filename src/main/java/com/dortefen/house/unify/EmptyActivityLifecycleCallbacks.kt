/*
 * Gives the activity lifecycle callbacks empty bodies, so a subclass such as ActivitySetImpl
 * overrides only the events it tracks. Every event it leaves alone, including saving instance
 * state, does nothing and writes nothing into outState.
 */
package com.dortefen.house.unify

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * <p>
 * Activity 生命周期函数的空实现
 * <p>
 */

internal open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
