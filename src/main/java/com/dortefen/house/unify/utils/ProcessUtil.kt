/*
 * Finds and caches the name of the running process, then compares it with the package name or a
 * given name. getProcessName fills the processName field on first use: on API 28 and above from
 * Application.getProcessName, below that by reflection on ActivityThread, falling back to
 * "unknown".
 */
package com.dortefen.house.unify.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils

/**
 * 进程工具类
 * @property getProcessName 获取当前进程名
 * @property isMainProcess 检查当前进程是否为主进程
 * @property isNamedProcess 检查给定的进程名是否与当前进程名相同
 */
object ProcessUtil {

    private var processName: String = ""

    /**
     * 获取当前进程名
     *
     * @return 当前进程名
     */
    @JvmStatic
    fun getProcessName(): String {
        // An empty field marks the name as not yet looked up, so later calls reuse the stored
        // value.
        if (processName.isEmpty()) {
            processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                getProcessNameReflection() ?: "unknown"
            }
        }
        return processName
    }

    /**
     * 通过反射获取当前进程名
     *
     * @return 当前进程名
     */
    private fun getProcessNameReflection(): String? {
        return runCatching {
            // A reflection failure or a non-String result ends up as null here.
            Class.forName("android.app.ActivityThread")
                .getDeclaredMethod("currentProcessName")
                .invoke(null) as String
        }.getOrNull()
    }

    /**
     * 检查当前进程是否为主进程
     *
     * @param context 上下文
     * @return 如果当前进程是主进程，返回true；否则返回false
     */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        return TextUtils.equals(context.packageName, getProcessName())
    }

    /**
     * 检查给定的进程名是否与当前进程名相同
     *
     * @param processName 进程名
     * @return 如果给定的进程名与当前进程名相同，返回true；否则返回false
     */
    @JvmStatic
    fun isNamedProcess(processName: String): Boolean {
        return TextUtils.equals(processName, getProcessName())
    }
}
