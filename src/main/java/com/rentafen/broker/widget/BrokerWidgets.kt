/*
 * Deprecated facade that forwards resources, display metrics and the foreground flag to App,
 * reading them afresh on each access.
 */
package com.rentafen.broker.widget

import android.app.Application
import android.content.res.Resources
import android.util.DisplayMetrics
import com.dortefen.house.unify.App

@Deprecated("Use com.dortefen.house.unify.App instead")
object BrokerWidgets {

    fun onCreate(application: Application) {

    }

    val resources: Resources
        get() = App.resources


    val displayMetrics: DisplayMetrics
        get() = resources.displayMetrics


    fun isAppForeground(): Boolean {
        return App.isForeground
    }

}
