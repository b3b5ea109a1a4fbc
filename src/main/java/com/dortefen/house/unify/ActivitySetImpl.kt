/*
 * Tracks live activities from lifecycle callbacks and answers queries about them.
 * onActivityCreated and onActivityDestroyed replace the stored set with an updated copy that keeps
 * creation order. Every query works on a snapshot taken from activities. onActivityResumed records
 * the most recently resumed activity for current.
 */
package com.dortefen.house.unify

import android.app.Activity
import android.os.Bundle

import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicReference

/**
 * <p>
 * 管理 Activity 数据
 * <p>
 */

internal object ActivitySetImpl : EmptyActivityLifecycleCallbacks(), ActivitySet {

    /**
     * Holds the activities created and not yet destroyed; the set is replaced with a new copy,
     * never changed in place.
     */
    private val mActivities: AtomicReference<Set<Activity>> =
        AtomicReference(LinkedHashSet())

    override val activities: Set<Activity>
        get() = mActivities.get().toSet()

    override fun <T> getActivitiesInstanceOf(clazz: Class<T>): Set<T> {
        return activities.filter(clazz::isInstance).map(clazz::cast).toSet()
    }

    override val activityCount: Int
        get() = activities.size

    override fun getActivityCountInstanceOf(clazz: Class<*>): Int {
        return getActivitiesInstanceOf(clazz).size
    }

    /**
     * Weak, so it does not keep an activity alive; current returns null once the activity is
     * collected. The reference is only overwritten on the next resume, not cleared on pause or
     * destroy.
     */
    private var mCurrentActivityRef: WeakReference<Activity>? = null

    override val current: Activity?
        get() = mCurrentActivityRef?.get()

    override fun hasActivity(clazz: Class<out Activity>): Boolean {
        // Matches the exact runtime class. With SubActivity extending BaseActivity,
        // hasActivity(BaseActivity::class.java) is false for a SubActivity, while
        // hasActivityInstanceOf returns true.
        return activities.any { it::class.java == clazz }
    }

    override fun hasActivityInstanceOf(clazz: Class<*>): Boolean {
        return activities.any(clazz::isInstance)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val updated = mActivities.get().toMutableSet().apply { add(activity) }
        mActivities.compareAndSet(mActivities.get(), updated)
    }

    override fun onActivityDestroyed(activity: Activity) {
        val updated = mActivities.get().toMutableSet().apply { remove(activity) }
        mActivities.compareAndSet(mActivities.get(), updated)
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivityRef = WeakReference(activity)
    }

    override fun <T : Activity> getActivities(clazz: Class<T>): Set<T> {
        return activities.filter { it::class.java == clazz }.map(clazz::cast).toSet()
    }

    override fun getActivityCount(clazz: Class<out Activity>): Int {
        return getActivities(clazz).size
    }

    @Throws(ClassNotFoundException::class)
    override fun getActivityCountInstanceOf(name: String): Int {
        return getActivitiesInstanceOf(name).size
    }

    override fun hasActivity(name: String): Boolean {
        return activities.any { it::class.java.name == name }
    }

    @Throws(ClassNotFoundException::class)
    override fun hasActivityInstanceOf(name: String): Boolean {
        // Loads the class by name, so an unknown name throws ClassNotFoundException, unlike
        // hasActivity(name), which only compares names.
        val clazz = Class.forName(name)
        return hasActivityInstanceOf(clazz)
    }

    override fun getActivityCount(name: String): Int {
        return getActivities(name).size
    }

    @Throws(ClassNotFoundException::class)
    override fun getActivitiesInstanceOf(name: String): Set<Any> {
        val clazz = Class.forName(name)
        return getActivitiesInstanceOf(clazz)
    }

    override fun getActivities(name: String): Set<Activity> {
        return activities.filter { it::class.java.name == name }.toSet()
    }
}
