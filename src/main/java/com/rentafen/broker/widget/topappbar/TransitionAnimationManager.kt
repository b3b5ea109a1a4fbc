/*
 * Applies custom activity enter and exit animations for activities that host a TopAppBar.
 * registerTopAppBar registers one app-wide lifecycle callback on first use and records the bar
 * against its activity. After an activity's onCreate, the callback picks an enter animation from
 * the bar's transitionAnimation value. When the activity pauses while finishing, it picks the
 * matching exit animation, and on destroy the entry is removed. Values other than 0 and 1 leave
 * the system default transitions.
 */
package com.rentafen.broker.widget.topappbar

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.rentafen.broker.widget.R
import com.dortefen.house.unify.App
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 顶部自定义操作栏过渡动画管理类
 *
 * @property hasRegisteredCallbacks Boolean 是否注册了生命周期回调
 * @property mTopAppBarStore WeakHashMap<Activity, TopAppBar> TopAppBar弱引用存储
 * @property mCallbacks ActivityLifecycleCallbacks 自定义过渡动画回调
 */
internal object TransitionAnimationManager {
    /**
     * compareAndSet lets exactly one caller register the callbacks, even if several bars register
     * at once.
     */
    private val hasRegisteredCallbacks: AtomicBoolean = AtomicBoolean(false)
    /**
     * Keys are held weakly, so an activity can still be collected if its destroy callback never
     * removes it.
     */
    private val mTopAppBarStore: WeakHashMap<Activity, TopAppBar> = WeakHashMap()
    private val mCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {
                val mTopAppBar = mTopAppBarStore[activity]
                // Only a finishing activity gets the exit animation; pausing to open another
                // screen or moving to the background keeps the default.
                if (activity.isFinishing && mTopAppBar != null) {
                    when (mTopAppBar.transitionAnimation) {
                        0 -> activity.overridePendingTransition(
                            R.anim.broker_activity_stay_still,
                            R.anim.broker_activity_pop
                        )
                        1 -> activity.overridePendingTransition(
                            R.anim.broker_activity_stay_still,
                            R.anim.broker_activity_dismiss
                        )
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) { // do nothing
            }

            override fun onActivityDestroyed(activity: Activity) {
                mTopAppBarStore.remove(activity)
            }

            // This callback is dispatched only on API 29 and later, so earlier versions keep the
            // default enter animation. The bar must be registered during the activity's onCreate
            // for the entry to exist here.
            override fun onActivityPostCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) { // 在onActivityCreated()执行完毕之后调用
                val mTopAppBar = mTopAppBarStore[activity]
                if (mTopAppBar != null) {
                    when (mTopAppBar.transitionAnimation) {
                        0 -> activity.overridePendingTransition(
                            R.anim.broker_activity_push,
                            R.anim.broker_activity_stay_still
                        )
                        1 -> activity.overridePendingTransition(
                            R.anim.broker_activity_present,
                            R.anim.broker_activity_stay_still
                        )
                    }
                }
            }
        }

    /**
     * 注册TopAppBar动画
     *
     * @param topAppBar TopAppBar
     */
    fun registerTopAppBar(topAppBar: TopAppBar) {
        if (hasRegisteredCallbacks.compareAndSet(false, true)) {
            App.application.registerActivityLifecycleCallbacks(mCallbacks)
        }
        val context: Context = topAppBar.context
        // A bar whose context is not the Activity itself, such as a wrapped theme context, is not
        // recorded and gets no custom animation.
        if (context is Activity) {
            mTopAppBarStore[context] = topAppBar
        }
    }
}
