package com.dortefen.dynamic.permission

import android.content.Context
import com.dortefen.dynamic.permission.interceptor.InterceptorCallback

/**
 * The app-wide set-up of DynamicPermissionManager: interceptors that run before each request.
 */
interface DynamicPermissionConfig {
    fun interceptorCallbacks(): List<Interceptor>?

    interface Interceptor {
        fun onIntercept(context: Context, permissions: Array<String>, privacyText: String, callback: InterceptorCallback)
    }
}
