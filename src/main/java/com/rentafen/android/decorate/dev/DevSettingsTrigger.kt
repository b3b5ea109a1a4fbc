/*
 * Attaches a hidden entry to DevSettingsActivity, in debug builds only. init registers the object
 * for activity lifecycle callbacks when App.isDebug holds. Each time a login activity or
 * AboutUsActivity resumes, its logo view gets this object as its long-click listener. A long press
 * then starts DevSettingsActivity from the view's activity. Every other callback is empty.
 */
package com.rentafen.android.decorate.dev

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.ui.AboutUsActivity
import com.dortefen.house.unify.App
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity

object DevSettingsTrigger : Application.ActivityLifecycleCallbacks, View.OnLongClickListener {

    fun init() {
        if (App.isDebug) {
            App.application.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Rechecked here because the callbacks stay active if init was called while debug was on.
        if (!App.isDebug) return
        // findViewById returns null when the resumed layout lacks the id, and other activity types
        // also map to null, so no listener is set.
        val view = when (activity) {
            is UserAccountFragmentActivity, is PhoneDynamicLoginActivity -> activity.findViewById<View>(R.id.login_sdk_logo)
            is AboutUsActivity -> activity.findViewById<View>(R.id.about_us_icon)
            else -> null
        }
        if (null != view) {
            // Set again on every resume; the same singleton replaces itself, so nothing
            // accumulates.
            view.setOnLongClickListener(DevSettingsTrigger)
        }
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

    override fun onLongClick(view: View?): Boolean {
        // If the view's context is not an Activity, for example a wrapper, nothing starts and
        // false leaves the long press unconsumed.
        val activity = view?.context as? Activity
        activity?.startActivity(Intent(activity, DevSettingsActivity::class.java))
        return activity != null
    }
}
