/*
 * Identifies the running process and the app's state: the process name is resolved once and
 * cached, then compared with the package name or a given name, and the process-wide lifecycle
 * decides whether the app is in the foreground.
 */
package com.rentafen.android.decorate.common.util

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * 当前进程评估
 */
object TaskUtils {
    /**
     * Empty means not yet resolved.
     */
    private var processName: String = ""

    /**
     * 当前进程名称
     */
    @JvmStatic
    fun getProcessName(): String {
        if (processName.isEmpty()) {
            processName =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Application.getProcessName()
                } else {
                    // If reflection fails, the cached name becomes "unknown", so both name checks
                    // then fail unless a caller passes that exact string.
                    getProcessNameReflection() ?: "unknown"
                }
        }
        return processName
    }

    /**
     * 反射方式获取当前进程名称
     */
    private fun getProcessNameReflection(): String? {
        return try {
            val clazz = Class.forName("android.app.ActivityThread")
            val currentProcess = clazz.getDeclaredMethod("currentProcessName")
            currentProcess.invoke(null) as String
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * 当前App是否处于前台
     */
    @JvmStatic
    fun isCurrentAppInForeground(): Boolean {
        val currentState: Lifecycle.State =
            ProcessLifecycleOwner.get().lifecycle.currentState
        // STARTED or RESUMED counts as foreground; CREATED or lower does not.
        return currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * 是否主进程
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        return TextUtils.equals(context.packageName, getProcessName())
    }

    /**
     * 是否当前进程
     */
    @JvmStatic
    fun isNamedProcess(processName: String): Boolean {
        return TextUtils.equals(processName, getProcessName())
    }
}
