/*
 * Gives global access to the Application, its metadata, foreground/background state and resource
 * lookups that fall back to a default instead of throwing. Setup goes through onAttachBaseContext
 * or the internal init(context), which store a Properties object once, register ActivitySetImpl
 * for activity callbacks and initialise AppLifecycleOwner. The lazy values read that Properties
 * object on first access and keep the result. The resource getters share onFailure, which rethrows
 * in debuggable builds and otherwise logs and returns a fallback value.
 */
package com.dortefen.house.unify

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import androidx.annotation.BoolRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.pm.PackageInfoCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.rentafen.android.decorate.common.privacy.PrivacyApi

/**
 * 简述：通过一些方法可以全局获取Application、前后台、方法的try-catch，以及一些常用的方法可以全覆盖。
 */

object App : ActivitySet by ActivitySetImpl {

    private const val TAG = "App"

    /**
     * Set once by init. Any read of a property backed by it, before init runs, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var properties: Properties

    /**
     * This is the same object the class delegates ActivitySet to, so both paths share one activity
     * state.
     */
    @JvmStatic
    val activitySet: ActivitySet = ActivitySetImpl

    @JvmStatic
    val lifecycle: Lifecycle = AppLifecycleOwner.getInstance().lifecycle

    @JvmStatic
    val currentActivity: Activity?
        get() = activitySet.current

    /**
     * The LazyThreadSafetyMode.NONE delegates have no locking, so the first access should come
     * from one thread or after init. The value read is then cached for the life of the process.
     */
    @JvmStatic
    val context: Context by lazy(LazyThreadSafetyMode.NONE) { properties.application }

    @JvmStatic
    val application: Application by lazy(LazyThreadSafetyMode.NONE) { properties.application }

    @JvmStatic
    val applicationContext: Context by lazy(LazyThreadSafetyMode.NONE) { properties.application }

    @JvmStatic
    val applicationId: String by lazy(LazyThreadSafetyMode.NONE) { properties.applicationId }

    @JvmStatic
    val displayMetrics: DisplayMetrics
        get() = context.resources.displayMetrics

    @JvmStatic
    val resources: Resources
        get() = context.resources

    /**
     * Not cached, unlike the lazy values: each read asks properties again.
     */
    @JvmStatic
    val identifier: String
        get() = properties.identifier

    @JvmStatic
    val isDebug: Boolean by lazy(LazyThreadSafetyMode.NONE) { properties.isDebug }

    @JvmStatic
    val versionName: String by lazy(LazyThreadSafetyMode.NONE) { properties.versionName }

    @JvmStatic
    val versionCode: Long by lazy(LazyThreadSafetyMode.NONE) { properties.versionCode }

    /**
     * The observer is never removed, so block runs on every ON_START.
     */
    @JvmStatic
    fun doOnForeground(block: () -> Unit) {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event === Lifecycle.Event.ON_START) {
                block()
            }
        })
    }

    @JvmStatic
    fun doOnBackground(block: () -> Unit) {
        // The observer is never removed, so block runs on every ON_STOP. Past events are not
        // replayed.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event === Lifecycle.Event.ON_STOP) {
                block()
            }
        })
    }

    /**
     * True in STARTED and RESUMED, because isAtLeast compares state order.
     */
    @JvmStatic
    val isForeground: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    @JvmStatic
    val isBackground: Boolean
        get() = !isForeground

    @JvmStatic
    fun getBoolean(@BoolRes id: Int): Boolean {
        // In a debuggable build onFailure rethrows, so a bad id crashes here instead of returning
        // false.
        return runCatching { context.resources.getBoolean(id) }
            .onFailure { onFailure("getBoolean", it) }
            .getOrDefault(false)
    }

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes id: Int): Int {
        // Reading context.theme is inside this runCatching. A failure in the two-argument overload
        // is handled there first; in debug it is rethrown and caught here again.
        return runCatching { getColor(id, context.theme) }
            .onFailure { onFailure("getColor", it) }
            .getOrDefault(Color.BLACK)
    }

    @JvmStatic
    @ColorInt
    fun getColor(@ColorRes id: Int, theme: Resources.Theme?): Int {
        return runCatching { ResourcesCompat.getColor(resources, id, theme) }
            .onFailure { onFailure("getColor", it) }
            .getOrDefault(Color.BLACK)
    }

    @JvmStatic
    fun getDimension(@DimenRes id: Int): Float {
        return runCatching { resources.getDimension(id) }
            .onFailure { onFailure("getDimension", it) }
            .getOrDefault(0F)
    }

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return runCatching { ResourcesCompat.getDrawable(resources, id, context.theme) }
            .onFailure { onFailure("getDrawable", it) }
            .getOrNull()
    }

    @JvmStatic
    fun getDrawable(@DrawableRes id: Int, theme: Resources.Theme?): Drawable? {
        return runCatching { ResourcesCompat.getDrawable(resources, id, theme) }
            .onFailure { onFailure("getDrawable", it) }
            .getOrNull()
    }

    @JvmStatic
    fun getFloat(@DimenRes id: Int): Float {
        return runCatching { ResourcesCompat.getFloat(resources, id) }
            .onFailure { onFailure("getFloat", it) }
            .getOrDefault(0F)
    }

    @JvmStatic
    fun getFont(@FontRes id: Int): Typeface? {
        return runCatching { ResourcesCompat.getFont(context, id) }
            .onFailure { onFailure("getFont", it) }
            .getOrNull()
    }

    @JvmStatic
    fun getInteger(@IntegerRes id: Int): Int {
        return runCatching { resources.getInteger(id) }
            .onFailure { onFailure("getInteger", it) }
            .getOrDefault(0)
    }

    @JvmStatic
    fun getString(@StringRes id: Int): String {
        return runCatching { resources.getString(id) }
            .onFailure { onFailure("getString", it) }
            .getOrDefault("")
    }

    @JvmStatic
    fun getString(@StringRes id: Int, vararg formatArgs: Any): String {
        return runCatching { resources.getString(id, *formatArgs) }
            .onFailure { onFailure("getString", it) }
            .getOrDefault("")
    }

    @JvmStatic
    fun <T> getSystemService(name: String): T? {
        // The cast is unchecked because T is erased. A wrong T fails with ClassCastException where
        // the caller uses the result, not here.
        return application.getSystemService(name) as T?
    }

    @JvmStatic
    fun getText(@StringRes id: Int): CharSequence {
        return runCatching { resources.getText(id) }
            .onFailure { onFailure("getText", it) }
            .getOrDefault("")
    }

    /**
     * Returns false on a second call, leaving the first Properties in place.
     */
    private fun init(properties: Properties): Boolean {
        //初始化判断，只能初始化一次
        if (this::properties.isInitialized) return false
        // Must come before the next line, because the lazy application value reads properties on
        // first access.
        this.properties = properties
        application.registerActivityLifecycleCallbacks(ActivitySetImpl)
        AppLifecycleOwner.init(application)
        return true
    }

    private fun onFailure(method: String, throwable: Throwable) {
        // Debug builds surface resource errors at once; other builds only log them, and the caller
        // gets the fallback value.
        if (App.isDebug) throw throwable
        Log.e(TAG, "$method onFailure", throwable)
    }

    @JvmStatic
    fun onAttachBaseContext(properties: Properties): Boolean = init(properties)

    internal fun init(context: Context): Boolean {
        // Throws ClassCastException if applicationContext is not an Application.
        val application: Application = context.applicationContext as Application
        return init(DefaultProperties(application))
    }

    /**
     * Only application must be supplied; the others have defaults that can be overridden.
     */
    interface Properties {

        val application: Application

        val applicationId: String
            get() = application.packageName

        val identifier: String
            get() = ""

        /**
         * The flag is tested with a bitwise and, so other bits set in flags have no effect on the
         * result.
         */
        val isDebug: Boolean
            get() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

        /**
         * Looks up package info again on every read; App caches it through its lazy versionName.
         */
        val versionName: String
            get() = PrivacyApi.getPackageInfo2(
                application.packageManager,
                applicationId, 0
            ).versionName

        /**
         * PackageInfoCompat joins versionCodeMajor and versionCode into a single Long.
         */
        val versionCode: Long
            get() = PackageInfoCompat.getLongVersionCode(
                PrivacyApi.getPackageInfo2(
                    application.packageManager,
                    applicationId, 0
                )
            )

    }

    /**
     * Uses every default, so identifier is the empty string and the other values come from the
     * package.
     */
    class DefaultProperties(override val application: Application) : Properties
}
